/*
 * Report panel listing natural-person client rows, filtered by a case-insensitive name substring,
 * with numbered rows, a problems column and a count of selected rows. The filter text goes through
 * buildSearchCriteria under the "nume" key into loadData, which resets the selected ids and the
 * count label before filtering. doStuff attaches the renderer and the mouse listener and then
 * loads the data. The public static accessors give other classes, including those handed `this` in
 * doStuff and exportToExcel, the table, its model, the selected ids and the count label.
 */
package ro.ixsanix.clienti.gui;

import java.io.File;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.Hashtable;
import java.util.LinkedHashSet;
import java.util.Vector;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.AbstractTableModel;
import net.miginfocom.swing.MigLayout;
import ro.ixsanix.utils.reports.AbstractReportPanel;
import unnamed.AmountFormatter;
import unnamed.CellStatusRenderer;
import unnamed.ClientRow;
import unnamed.ClientService;
import unnamed.PersFizicaExcelExporter;
import unnamed.PersFizicaReportMouseListener;
import unnamed.RecordModel;
import unnamed.RowDataSource;
import unnamed.TableReportSource;
import unnamed.ValueCallback;

public class PersFizicaReport extends AbstractReportPanel {

    /**
     * createTableModel puts these four titles between "Nr." and "Probleme", so the table has six
     * columns.
     */
    private static final String[] EXPORT_COLUMNS = {"Nume", "Localitate", "Telefon", "Email"};

    private JTextField nameFilter;

    private JLabel countLabel;

    /**
     * Ids of the rows marked as selected, kept in insertion order without duplicates; every load
     * clears them.
     */
    private final Collection<Integer> selectedIds = new LinkedHashSet<>();

    public ValueCallback editCallback;

    @Override
    public String getName() {
        return "Persoane fizice";
    }

    @Override
    public JPanel buildFilterPanel() {
        JPanel panel = new JPanel(new MigLayout());
        nameFilter = new JTextField(20);
        panel.add(new JLabel("Nume"));
        panel.add(nameFilter);
        return panel;
    }

    @Override
    public Hashtable buildSearchCriteria(Date start, Date end) {
        Hashtable filters = new Hashtable();
        // The text is trimmed and lowercased to match loadData's lowercase contains check; an
        // empty filter matches every row, because contains("") is true.
        filters.put("nume", nameFilter.getText().trim().toLowerCase());
        return filters;
    }

    @Override
    public Vector loadData(Hashtable criteria) {
        // countLabel is set only by createTotalsPanel, so that method must have run before any
        // load.
        selectedIds.clear();
        countLabel.setText("0");
        Vector shown = new Vector();
        for (Object o : ClientService.getInstance().getPersonRows()) {
            // Both sides are lowercased, so the filter "ion" matches "Ionescu Maria".
            if (((ClientRow) o).name.toLowerCase().contains((String) criteria.get("nume"))) {
                shown.add(o);
            }
        }
        return shown;
    }

    @Override
    public RecordModel createTableModel() {
        String[] columns = {"Nr.", EXPORT_COLUMNS[0], EXPORT_COLUMNS[1], EXPORT_COLUMNS[2], EXPORT_COLUMNS[3], "Probleme"};
        // The row source makes no cell editable, and its setValueAt ignores every write.
        return new RecordModel(columns, AmountFormatter.editableColumns(0), new RowDataSource() {
            @Override
            public void setValueAt(Object value, int row, int column, Vector data) {
            }

            @Override
            public boolean isCellEditable(int row, int column) {
                return false;
            }

            @Override
            public Object getValueAt(int row, int column, Vector data) {
                ClientRow r = (ClientRow) data.elementAt(row);
                // All six cells are built on each call, and the column index picks one of them in
                // the same order as the titles; a selected third row shows "* 3" under Nr.
                Object[] cells = {(r.selected ? "* " : "") + (row + 1), r.name, r.city, r.phone, r.email, r.client.getProblems()};
                return cells[column];
            }
        });
    }

    @Override
    public JPanel createTotalsPanel() {
        JPanel panel = new JPanel(new MigLayout());
        countLabel = new JLabel("0");
        panel.add(new JLabel("Selectate"));
        panel.add(countLabel);
        return panel;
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
        writeExcel(file, new PersFizicaExcelExporter(this), null);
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
        // The renderer and the listener are installed before refreshData, so the first rows
        // already use them.
        table.setDefaultRenderer(Object.class, new CellStatusRenderer(tm));
        table.addMouseListener(new PersFizicaReportMouseListener(this));
        refreshData();
    }

    public static String[] getColumnNames() {
        return EXPORT_COLUMNS;
    }

    public static RecordModel getRowModel(PersFizicaReport report) {
        return report.tm;
    }

    public static Collection<Integer> getSelectedIds(PersFizicaReport report) {
        return report.selectedIds;
    }

    public static JLabel getCountLabel(PersFizicaReport report) {
        return report.countLabel;
    }

    public static AbstractTableModel getTableModel(PersFizicaReport report) {
        return report.tm;
    }

    public static JTable getTable(PersFizicaReport report) {
        return report.table;
    }
}
