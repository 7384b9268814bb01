/*
 * Client follow-up report over a date range, built on AbstractReportPanel. buildSearchCriteria
 * turns the chosen period into start and end filters and also stores a display parameter. loadData
 * fetches the rows from ClientService, and export, print and save pass the report to its sheet
 * writer or report source. There is no extra filter panel and no totals; getColumnComparator
 * returns null for every column. The period parameter only exists after a search, so exportToExcel
 * shows it only once buildSearchCriteria has run.
 */
package ro.ixsanix.clienti.gui;

import java.io.File;
import java.util.Comparator;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;
import javax.swing.JPanel;
import ro.ixsanix.utils.reports.AbstractReportPanel;
import unnamed.AmountFormatter;
import unnamed.ClientService;
import unnamed.DateFormats2;
import unnamed.FollowUpReportSource;
import unnamed.FollowUpSheetWriter;
import unnamed.RecordModel;
import unnamed.RecordTableModel;

public class FollowUpReport extends AbstractReportPanel {

    private static final String[] COLUMN_NAMES = {"Data", "Tip", "Descriere", "Stare"};

    /**
     * Replaced on each search and read by exportToExcel and getParameters, so it always holds the
     * last searched period.
     */
    private Hashtable parameters = new Hashtable();

    @Override
    public String getName() {
        return "Follow-up clienti";
    }

    @Override
    public JPanel buildFilterPanel() {
        return new JPanel();
    }

    @Override
    public Hashtable buildSearchCriteria(Date start, Date end) {
        Hashtable filters = new Hashtable();
        filters.put("start", start);
        filters.put("end", end);
        parameters = new Hashtable();
        // Only this display text reaches the export; the raw dates stay in the returned filters.
        parameters.put("Perioada", DateFormats2.DISPLAY_DATE.format(start) + " - " + DateFormats2.DISPLAY_DATE.format(end));
        return filters;
    }

    @Override
    public Vector loadData(Hashtable criteria) {
        // Both dates come from the filters built above, so criteria must contain start and end.
        return ClientService.getInstance().getFollowUps((Date) criteria.get("start"), (Date) criteria.get("end"));
    }

    @Override
    public RecordModel createTableModel() {
        return new RecordModel(COLUMN_NAMES, AmountFormatter.editableColumns(0), new RecordTableModel());
    }

    @Override
    public JPanel createTotalsPanel() {
        return new JPanel();
    }

    @Override
    public void updateTotals() {
    }

    @Override
    public Comparator getColumnComparator(int column) {
        return null;
    }

    @Override
    public void exportToExcel(File file) {
        writeExcel(file, new FollowUpSheetWriter(this), parameters);
    }

    @Override
    public void printReport() {
        print(new FollowUpReportSource(this));
    }

    @Override
    public void saveReport() {
        save(new FollowUpReportSource(this));
    }

    @Override
    public void doStuff() {
    }

    /**
     * Returns the shared array itself, so a caller that changes it changes the report's headers.
     */
    public static String[] getColumnNames() {
        return COLUMN_NAMES;
    }

    /**
     * Static accessor giving other classes the last search's display parameters.
     */
    public static Hashtable getParameters(FollowUpReport report) {
        return report.parameters;
    }
}
