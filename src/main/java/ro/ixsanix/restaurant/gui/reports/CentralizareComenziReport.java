/*
 * Report panel that totals ordered quantity and value per product over a date range, optionally
 * narrowed to one subcategory and to one product. The base panel's constructor builds the filter
 * and totals widgets through buildFilterPanel and createTotalsPanel. refreshData then runs
 * buildSearchCriteria, loadData and updateTotals in that order. Excel export, printing and saving
 * all read the rows held in data through the table model tm, so they reflect the last refresh.
 */
package ro.ixsanix.restaurant.gui.reports;

import com.j256.ormlite.logger.LoggerFactory$1;
import java.io.File;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Comparator;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import jxl.write.Label;
import jxl.write.WritableSheet;
import net.miginfocom.swing.MigLayout;
import ro.ixsanix.nomenclatura.Categorie;
import ro.ixsanix.nomenclatura.Product;
import ro.ixsanix.utils.reports.AbstractReportPanel;
import unnamed.AmountFormatter;
import unnamed.ErrorLogger;
import unnamed.Messages;
import unnamed.ProductService;
import unnamed.RecordModel;
import unnamed.ReportDataSource;
import unnamed.ReportRow;
import unnamed.ReportTableModel;
import unnamed.SheetExporter;
import unnamed.SubCategoryListener;
import unnamed.TransactionManager;

public class CentralizareComenziReport extends AbstractReportPanel {

    /**
     * Print and Excel output walk exactly this array, so its length fixes how many cells each row
     * yields.
     */
    public static final String[] COLUMN_NAMES = {Messages.produs, "Subcategorie", Messages.cantitate, Messages.valoare};

    /**
     * Assigned inside buildFilterPanel, which runs during the superclass constructor. These fields
     * have no initializer, so the assignment survives subclass field initialization; adding one
     * would overwrite the widgets after they were built.
     */
    public JComboBox _subCategoryComboBox;

    public JComboBox _productsComboBox;

    /**
     * Created in createTotalsPanel during the superclass constructor and rewritten by updateTotals
     * after each refresh.
     */
    private JTextField totalField;

    @Override
    public String getName() {
        return "Centralizare comenzi";
    }

    @Override
    public JPanel buildFilterPanel() {
        JPanel panel = new JPanel(new MigLayout());
        _subCategoryComboBox = new JComboBox();
        _productsComboBox = new JComboBox();
        LoggerFactory$1.replaceItemsForCombo(_subCategoryComboBox, ProductService.getInstance().getSubcategories(), true);
        panel.add(new JLabel("Subcategorie"));
        panel.add(_subCategoryComboBox);
        panel.add(new JLabel(Messages.produs));
        panel.add(_productsComboBox);
        resetProducts(this);
        return panel;
    }

    /**
     * Refills the products combo with every item from ProductService, whatever subcategory is
     * currently chosen.
     */
    public static void resetProducts(CentralizareComenziReport report) {
        LoggerFactory$1.replaceItemsForCombo(report._productsComboBox, ProductService.getInstance().getItems(), true);
    }

    @Override
    public Hashtable buildSearchCriteria(Date start, Date end) {
        Hashtable filters = new Hashtable();
        filters.put("start", start);
        filters.put("end", end);
        // The value -1 means no filter: the query's (s.id = ? or ? = -1) then matches every row.
        // The Categorie or Product id is used only when anythingButAllSelected returns true.
        filters.put("subcategorie", LoggerFactory$1.anythingButAllSelected(_subCategoryComboBox) ? ((Categorie) _subCategoryComboBox.getSelectedItem()).getId() : -1);
        filters.put("produs", LoggerFactory$1.anythingButAllSelected(_productsComboBox) ? ((Product) _productsComboBox.getSelectedItem()).getId() : -1);
        return filters;
    }

    @Override
    public Vector loadData(Hashtable criteria) {
        Vector rows = new Vector();
        // Groups order lines by product, summing quantity and quantity times price. Both bounds
        // and the order date are cast to date, so orders at any time of the end day are included.
        try (PreparedStatement ps = TransactionManager.getInstance().getSession().prepare("select p.label, s.label, sum(i.cantitate),"
                + " sum(i.cantitate * i.pret) from orders o join orders_items i on i.id_order = o.id join products p on p.id = i.id_product"
                + " join subcategories s on s.id = p.id_subcategory where cast(o.data as date) between cast(? as date) and cast(? as date)"
                + " and (s.id = ? or ? = -1) and (p.id = ? or ? = -1) group by p.id, p.label, s.label order by p.label")) {
            ps.setTimestamp(1, new java.sql.Timestamp(((Date) criteria.get("start")).getTime()));
            ps.setTimestamp(2, new java.sql.Timestamp(((Date) criteria.get("end")).getTime()));
            // Each filter id is bound twice, once for the equality and once for the -1 test.
            // Iteration 0 fills parameters 3 and 5, and iteration 1 fills 4 and 6.
            for (int i = 0; i < 2; i++) {
                ps.setInt(3 + i, (Integer) criteria.get("subcategorie"));
                ps.setInt(5 + i, (Integer) criteria.get("produs"));
            }
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    ReportRow row = new ReportRow();
                    row.name = rs.getString(1);
                    row.details = rs.getString(2);
                    // firstAmount holds the summed quantity and secondAmount the summed value;
                    // total() and the footer read only secondAmount.
                    row.firstAmount = rs.getDouble(3);
                    row.secondAmount = rs.getDouble(4);
                    rows.add(row);
                }
            }
        } catch (SQLException e) {
            // On a SQL error the message is logged, and any rows read before the error are still
            // returned.
            ErrorLogger.logError(this, e);
        } finally {
            // Runs on every path, after try-with-resources has closed the statement and result
            // set.
            TransactionManager.getInstance().release();
        }
        return rows;
    }

    @Override
    public RecordModel createTableModel() {
        return new RecordModel(COLUMN_NAMES, AmountFormatter.editableColumns(0), new ReportTableModel());
    }

    @Override
    public JPanel createTotalsPanel() {
        JPanel panel = new JPanel(new MigLayout());
        totalField = new JTextField(10);
        totalField.setEditable(false);
        panel.add(new JLabel(Messages.total));
        panel.add(totalField);
        return panel;
    }

    @Override
    public void updateTotals() {
        totalField.setText(AmountFormatter.format(total()));
    }

    /**
     * Sums the value column over the current rows; with no rows the result is 0.
     */
    private double total() {
        double total = 0;
        for (Object o : data) {
            total += ((ReportRow) o).secondAmount;
        }
        return total;
    }

    @Override
    public Comparator getColumnComparator(int column) {
        return null;
    }

    @Override
    public void exportToExcel(File file) {
        writeExcel(file, new SheetExporter() {
            public void writeRow(Object row, WritableSheet sheet, int r) {
                for (int c = 0; c < COLUMN_NAMES.length; c++) {
                    try {
                        // Cells are written as text labels. The model row is located with
                        // data.indexOf, which returns the first equal element.
                        sheet.addCell(new Label(c, r, String.valueOf(tm.getValueAt(data.indexOf(row), c))));
                    } catch (jxl.write.WriteException e) {
                        // Here this is the anonymous exporter, not the report. A failed cell is
                        // logged and the loop moves on to the next column.
                        ErrorLogger.logError(this, e);
                    }
                }
            }

            public String[] getColumnHeaders() {
                return COLUMN_NAMES;
            }

            public String getName() {
                return "Centralizare comenzi";
            }

            // No extra header rows are reserved, and afterWrite adds nothing after the data.
            public int getHeaderRows(WritableSheet sheet) {
                return 0;
            }

            public void afterWrite(WritableSheet sheet, int headerRows, int firstValueRow, int lastValueRow) {
            }
        }, criteria);
    }

    /**
     * Shared table description used by both printing and saving.
     */
    private ReportDataSource text() {
        return new ReportDataSource() {
            public int getColumnCount() {
                return COLUMN_NAMES.length;
            }

            public int getColumnSpan(int column) {
                // Columns 0 and 1 span three units each and the two amount columns one each, which
                // gives the product and subcategory text more width.
                return column < 2 ? 3 : 1;
            }

            public String getColumnName(int column) {
                return COLUMN_NAMES[column];
            }

            public String getFooterValue(int column) {
                // The footer puts the total label under the product column and the summed value
                // under the value column; the other cells stay blank.
                return column == 0 ? Messages.total : column == 3 ? AmountFormatter.format(total()) : "";
            }

            public String getTitle() {
                return getName();
            }

            public Hashtable getPrintCriteria() {
                // Returns the criteria map of the last refresh, raw ids and -1 markers included.
                return criteria;
            }

            public boolean isEditable() {
                return false;
            }

            public String getCellValue(Object row, int column) {
                return String.valueOf(tm.getValueAt(data.indexOf(row), column));
            }
        };
    }

    @Override
    public void printReport() {
        print(text());
    }

    @Override
    public void saveReport() {
        save(text());
    }

    @Override
    public void doStuff() {
        _subCategoryComboBox.addActionListener(new SubCategoryListener(this));
    }
}
