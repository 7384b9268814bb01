/*
 * Company contacts list with a name filter. buildSearchCriteria lowercases the typed text.
 * loadData fetches every contact from ClientService and keeps those whose lowercased name contains
 * that text; it also empties the selection, resets the counter and stores the kept rows in
 * allRows. The totals panel shows a "Selectate" counter and a button bound to SelectAllRowsAction.
 * doStuff attaches the row mouse listener and loads the rows once. Static getters expose the rows,
 * the selection, the counter and the model outside the class.
 */
package ro.ixsanix.clienti.gui;

import java.io.File;
import java.util.Comparator;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.table.AbstractTableModel;
import net.miginfocom.swing.MigLayout;
import ro.ixsanix.utils.reports.AbstractReportPanel;
import unnamed.AmountFormatter;
import unnamed.ClientService;
import unnamed.ContactCountComparator;
import unnamed.ContactRow;
import unnamed.ContactRowTableModel;
import unnamed.RecordModel;
import unnamed.PersJuridicaReportMouseListener;
import unnamed.SelectAllRowsAction;
import unnamed.TableReportSource;
import unnamed.TableSheetExporter;

public class PersJuridicaReport extends AbstractReportPanel {

    static final String[] COLUMN_NAMES = {"Nr.", "Denumire", "Telefon", "Email", "Adresa"};

    private JTextField nameFilter;

    private JLabel countLabel;

    /**
     * After loadData this holds only the rows that passed the filter, not every contact.
     */
    private Vector allRows = new Vector();

    /**
     * Emptied on every load, so rows chosen before a reload are dropped.
     */
    private final List<ContactRow> selectedRows = new Vector<>();

    @Override
    public String getName() {
        return "Persoane juridice";
    }

    @Override
    public JPanel buildFilterPanel() {
        JPanel panel = new JPanel(new MigLayout());
        nameFilter = new JTextField(20);
        panel.add(new JLabel("Denumire"));
        panel.add(nameFilter);
        return panel;
    }

    @Override
    public Hashtable buildSearchCriteria(Date start, Date end) {
        Hashtable filters = new Hashtable();
        // An empty filter matches every name. For example, "Srl" becomes "srl" and matches "ALFA
        // SRL".
        filters.put("nume", nameFilter.getText().trim().toLowerCase());
        return filters;
    }

    @Override
    public Vector loadData(Hashtable criteria) {
        allRows = ClientService.getInstance().getContacts();
        selectedRows.clear();
        // countLabel is created in createTotalsPanel, which must run before any load.
        countLabel.setText("0");
        Vector shown = new Vector();
        for (Object o : allRows) {
            // Each contact's name is lowercased so the match ignores case, like the filter text.
            if (((ContactRow) o).name.toLowerCase().contains((String) criteria.get("nume"))) {
                shown.add(o);
            }
        }
        allRows = shown;
        return shown;
    }

    @Override
    public RecordModel createTableModel() {
        return new RecordModel(COLUMN_NAMES, AmountFormatter.editableColumns(0), new ContactRowTableModel());
    }

    @Override
    public JPanel createTotalsPanel() {
        JPanel panel = new JPanel(new MigLayout());
        countLabel = new JLabel("0");
        panel.add(new JLabel("Selectate"));
        panel.add(countLabel);
        JButton all = new JButton("Inverseaza selectia");
        all.addActionListener(new SelectAllRowsAction(this));
        panel.add(all);
        return panel;
    }

    @Override
    public void updateTotals() {
    }

    @Override
    public Comparator getColumnComparator(int column) {
        // Only column 0 (Nr.) gets a comparator, ContactCountComparator.
        return column == 0 ? new ContactCountComparator() : null;
    }

    @Override
    public void exportToExcel(File file) {
        exportXls(this, file);
    }

    @Override
    public void printReport() {
        print(new TableReportSource(getName(), tm));
    }

    @Override
    public void saveReport() {
        save(new TableReportSource(getName(), tm));
    }

    @Override
    public void doStuff() {
        table.addMouseListener(new PersJuridicaReportMouseListener(this, this));
        refreshData();
    }

    public static void exportXls(PersJuridicaReport report, File file) {
        // Unlike the print and save paths, the export passes no print criteria.
        report.writeExcel(file, new TableSheetExporter(report.getName(), report.tm), null);
    }

    public static Vector getRows(PersJuridicaReport report) {
        return report.data;
    }

    public static Vector getAllRows(PersJuridicaReport report) {
        return report.allRows;
    }

    public static List<ContactRow> getSelectedRows(PersJuridicaReport report) {
        return report.selectedRows;
    }

    public static JLabel getCountLabel(PersJuridicaReport report) {
        return report.countLabel;
    }

    public static AbstractTableModel getTableModel(PersJuridicaReport report) {
        return report.tm;
    }
}
