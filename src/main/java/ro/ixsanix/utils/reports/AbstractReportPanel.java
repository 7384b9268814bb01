/*
 * Base Swing panel for date-ranged reports, with filters, a date selector and
 * Report/Excel/Print/Save buttons on top, a table in the centre and totals at the bottom.
 * Subclasses supply these pieces through abstract methods that the constructor calls. The Report
 * button drives refreshData, which runs buildSearchCriteria, loadData and updateTotals in turn.
 * The data vector is the table model's own row list and is shared by the table, export, print and
 * save.
 */
package ro.ixsanix.utils.reports;

import com.j256.ormlite.logger.LoggerFactory$1;
import java.awt.BorderLayout;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.util.Comparator;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import jxl.write.WriteException;
import net.miginfocom.swing.MigLayout;
import unnamed.BasePanel;
import unnamed.DefaultDateSelector;
import unnamed.EFacturaService;
import unnamed.ErrorLogger;
import unnamed.FooterRow;
import unnamed.Messages;
import unnamed.RecordModel;
import unnamed.ReportDataSource;
import unnamed.ReportTable;
import unnamed.DateSelector;
import unnamed.SheetExporter;

public abstract class AbstractReportPanel extends BasePanel {

    protected ReportTable table;

    protected Hashtable criteria = new Hashtable();

    protected RecordModel tm;

    protected Vector data;

    public int whatToPrint = 1;

    protected DateSelector dateSelector;

    /**
     * This constructor calls overridable methods while the subclass is still under construction,
     * before subclass field initializers run. Subclass widgets must therefore be created inside
     * these methods and kept in fields without initializers. The filter panel is built first, and
     * the table model before the footer and totals.
     */
    protected AbstractReportPanel() {
        super();
        setLayout(new BorderLayout());
        JPanel top = new JPanel(new MigLayout("", "[grow][]"));
        top.add(buildFilterPanel(), "grow");
        dateSelector = createDateSelector();
        top.add(dateSelector, "wrap");
        JPanel buttons = new JPanel();
        buttons.add(button("Raport", e -> refreshData()));
        buttons.add(button("Excel", e -> {
            String path = LoggerFactory$1.getSaveDialogLocation(this, Messages.alegetiFisierulDestinatie, "xls");
            // A null path skips the export.
            if (path != null) {
                exportToExcel(new File(path));
            }
        }));
        buttons.add(button("Tipareste", e -> printReport()));
        buttons.add(button(Messages.salveaza, e -> saveReport()));
        top.add(buttons, "span 2");
        add(top, BorderLayout.NORTH);

        tm = createTableModel();
        // data aliases the model's list, and refreshData changes it in place so the table and
        // model keep seeing the same rows.
        data = tm.data;
        table = new ReportTable(this, tm);
        add(new JScrollPane(table), BorderLayout.CENTER);

        JPanel bottom = new JPanel(new BorderLayout());
        FooterRow footer = getFooterRow();
        if (footer != null) {
            bottom.add(footer, BorderLayout.NORTH);
        }
        bottom.add(createTotalsPanel(), BorderLayout.CENTER);
        add(bottom, BorderLayout.SOUTH);
    }

    private static JButton button(String text, ActionListener action) {
        JButton b = new JButton(text);
        b.addActionListener(action);
        return b;
    }

    public void refreshData() {
        Date[] interval = dateSelector.getInterval();
        // The criteria are stored in the field, so later export, print and save use the filters of
        // this refresh.
        criteria = buildSearchCriteria(interval[0], interval[1]);
        Vector rows = loadData(criteria);
        data.clear();
        // A null result from loadData leaves the table empty instead of failing.
        if (rows != null) {
            data.addAll(rows);
        }
        tm.fireTableDataChanged();
        // Totals are recomputed after the model is notified, from the same rows.
        updateTotals();
    }

    public abstract JPanel buildFilterPanel();

    public abstract Hashtable buildSearchCriteria(Date start, Date end);

    public abstract Vector loadData(Hashtable criteria);

    public abstract RecordModel createTableModel();

    public abstract JPanel createTotalsPanel();

    public abstract void updateTotals();

    public abstract Comparator getColumnComparator(int column);

    public abstract void exportToExcel(File file);

    public abstract void printReport();

    public abstract void saveReport();

    protected void writeExcel(File file, SheetExporter exporter, Hashtable criteria) {
        try {
            // Export, print and save use the rows of the last refresh and do not run a new query.
            LoggerFactory$1.writeExcel(file, data, exporter, criteria);
        } catch (IOException | WriteException e) {
            ErrorLogger.logError(this, e);
        }
    }

    protected void print(ReportDataSource source) {
        EFacturaService.getInstance().print(EFacturaService.getInstance().buildReport(data, source));
    }

    protected void save(ReportDataSource source) {
        EFacturaService.getInstance().save(this, source, data);
    }

    public DateSelector createDateSelector() {
        return new DefaultDateSelector();
    }

    /**
     * Null by default, meaning no footer row is added above the totals.
     */
    public FooterRow getFooterRow() {
        return null;
    }
}
