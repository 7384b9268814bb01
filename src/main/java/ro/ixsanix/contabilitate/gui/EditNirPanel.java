/*
 * Screen for building and saving a NIR. The warehouse, VAT and number fields sit on top, the lines
 * table in the middle, and totals with save and new buttons at the bottom. The import methods
 * append whatever NirImports returns and gather every error into a single warning dialog. save
 * inserts a new header with its lines and receives each line into stock. Once a document exists,
 * save instead updates each line's price and stock value, and adds lines not yet stored. On
 * success it commits; in every case it releases the session and then fires LOTS_CHANGED.
 */
package ro.ixsanix.contabilitate.gui;

import com.j256.ormlite.logger.LoggerFactory$1;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.io.File;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Vector;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import net.miginfocom.swing.MigLayout;
import ro.ixsanix.contabilitate.NirDocument;
import ro.ixsanix.contabilitate.NirEntryFull;
import ro.ixsanix.stocks.StockLogic;
import ro.ixsanix.utils.tva.Tva;
import unnamed.AmountFormatter;
import unnamed.BasePanel;
import unnamed.DbManager;
import unnamed.DbSession;
import unnamed.ErrorLogger;
import unnamed.Magazie;
import unnamed.Messages;
import unnamed.NirImporter;
import unnamed.NirImports;
import unnamed.ProductService;
import unnamed.RecordModel;
import unnamed.RowDataSource;
import unnamed.TransactionManager;

public class EditNirPanel extends BasePanel {

    private final JComboBox<Magazie> storeCombo = new JComboBox<>();

    private final JComboBox<Tva> tvaCombo = new JComboBox<>();

    public final JTextField numar = new JTextField(10);

    private final JLabel totals = new JLabel();

    private final RecordModel tableModel = new RecordModel(new String[]{Messages.produs, Messages.cantitate, "Pret achizitie", Messages.valoare,
            Messages.tva, "Pret vanzare"}, new Vector(), new RowDataSource() {
        // The table is read-only: writes are ignored and no cell is editable.
        public void setValueAt(Object value, int row, int column, Vector data) {
        }

        public boolean isCellEditable(int row, int column) {
            return false;
        }

        public Object getValueAt(int row, int column, Vector data) {
            NirEntryFull e = (NirEntryFull) data.elementAt(row);
            // Each index matches a column; slot 0 is unused because column 0 shows the name.
            double[] numbers = {0, e.quantity, e.ppuc, e.valoare, e.tva, e.pretVanzare};
            return column == 0 ? e.name : AmountFormatter.formatAmount(numbers[column]);
        }
    });

    private final NirImports stockImporter = new NirImports();

    /**
     * Null until a new NIR is saved, and again after clear. It decides whether save inserts or
     * updates.
     */
    private NirDocument document;

    public EditNirPanel() {
        setName("NIR");
        setLayout(new BorderLayout());
        JPanel top = new JPanel(new MigLayout());
        top.add(new JLabel("Magazie"));
        top.add(storeCombo);
        top.add(new JLabel(Messages.tva));
        top.add(tvaCombo);
        top.add(new JLabel("Numar"));
        top.add(numar);
        top.add(new NirImporter(this, this).buttons(), "newline, span");
        add(top, BorderLayout.NORTH);
        add(new JScrollPane(new JTable(tableModel)), BorderLayout.CENTER);
        JPanel bottom = new JPanel(new FlowLayout(FlowLayout.LEFT));
        bottom.add(totals);
        JButton save = new JButton(Messages.salveaza);
        save.addActionListener(e -> save());
        bottom.add(save);
        JButton fresh = new JButton("NIR nou");
        fresh.addActionListener(e -> clear());
        bottom.add(fresh);
        add(bottom, BorderLayout.SOUTH);
        LoggerFactory$1.replaceItemsForCombo(storeCombo, StockLogic.getInstance().getWarehouses(), false);
        LoggerFactory$1.replaceItemsForCombo(tvaCombo, ProductService.getInstance().getVatRates(), false);
        tvaCombo.setRenderer(new javax.swing.DefaultListCellRenderer() {
            public Component getListCellRendererComponent(javax.swing.JList l, Object v, int i, boolean s, boolean f) {
                // Shows each rate as a whole percentage, so a cota of 0.19 appears as 19%; any
                // other item is shown as itself.
                return super.getListCellRendererComponent(l, v instanceof Tva ? Math.round(((Tva) v).getCota() * 100) + "%" : v, i, s, f);
            }
        });
        updateTotals(this);
    }

    @Override
    public void doStuff() {
        // Refills the warehouse combo each time StockLogic fires WAREHOUSES_CHANGED.
        StockLogic.getInstance().addListener(() -> LoggerFactory$1.replaceItemsForCombo(storeCombo, StockLogic.getInstance().getWarehouses(), false),
                StockLogic.WAREHOUSES_CHANGED);
    }

    public static Component getParentWindow(EditNirPanel panel) {
        Component window = SwingUtilities.getWindowAncestor(panel);
        // Falls back to the panel itself while it is not yet inside a window.
        return window != null ? window : panel;
    }

    public static NirImports getStockImporter(EditNirPanel panel) {
        return panel.stockImporter;
    }

    public static NirDocument getDocument(EditNirPanel panel) {
        return panel.document;
    }

    public static RecordModel getTableModel(EditNirPanel panel) {
        return panel.tableModel;
    }

    public static DbManager getDbManager(EditNirPanel panel) {
        // The panel argument is ignored; the shared DbManager is returned.
        return DbManager.getInstance();
    }

    public static JComboBox getStoreCombo(EditNirPanel panel) {
        return panel.storeCombo;
    }

    public static JComboBox getTvaCombo(EditNirPanel panel) {
        return panel.tvaCombo;
    }

    public static void updateTotals(EditNirPanel panel) {
        // Sums the valoare and tva already stored on each line. For example, lines of 10.00 + 1.90
        // and 5.00 + 0.95 show 15.00, 2.85 and a total of 17.85.
        double value = 0, vat = 0;
        for (Object o : panel.tableModel.data) {
            value += ((NirEntryFull) o).valoare;
            vat += ((NirEntryFull) o).tva;
        }
        panel.totals.setText(Messages.valoare + ": " + AmountFormatter.formatAmount(value) + "   " + Messages.tva + ": "
                + AmountFormatter.formatAmount(vat) + "   " + Messages.total + ": " + AmountFormatter.formatAmount(value + vat));
    }

    public void addEntries(Vector entries) {
        // Appends to the existing lines, so importing the same file twice lists its lines twice.
        tableModel.data.addAll(entries);
        tableModel.fireTableDataChanged();
        updateTotals(this);
    }

    public static void importExcel(EditNirPanel panel, File file) {
        // The same list goes to the importer and also receives the exception text, so a single
        // dialog shows everything.
        Vector errors = new Vector();
        try {
            panel.addEntries(panel.stockImporter.importExcel(file, (Tva) panel.tvaCombo.getSelectedItem(), errors));
        } catch (Exception e) {
            ErrorLogger.logError(panel, e);
            errors.add(file + ": " + e);
        }
        showErrors(panel, errors);
    }

    public static void importVContExcel(EditNirPanel panel, File file, Magazie magazie, Tva tva) {
        Vector errors = new Vector();
        try {
            // The warehouse is selected before the import, so it stays selected even if the import
            // throws.
            panel.storeCombo.setSelectedItem(magazie);
            panel.addEntries(panel.stockImporter.importVCont(file, tva, errors));
        } catch (Exception e) {
            ErrorLogger.logError(panel, e);
            errors.add(file + ": " + e);
        }
        showErrors(panel, errors);
    }

    public static void importXml(EditNirPanel panel, String path, Magazie magazie) {
        Vector errors = new Vector();
        try {
            panel.storeCombo.setSelectedItem(magazie);
            panel.addEntries(panel.stockImporter.importXml(path, (Tva) panel.tvaCombo.getSelectedItem(), errors));
        } catch (Exception e) {
            ErrorLogger.logError(panel, e);
            errors.add(path + ": " + e);
        }
        showErrors(panel, errors);
    }

    private static void showErrors(EditNirPanel panel, Vector errors) {
        // No dialog appears when there are no errors.
        if (!errors.isEmpty()) {
            LoggerFactory$1.bulletedWarningDialog(getParentWindow(panel), errors, Messages.atentie);
        }
    }

    private void clear() {
        // Dropping document makes the next save insert a new NIR rather than update this one.
        document = null;
        numar.setText("");
        tableModel.data.clear();
        tableModel.fireTableDataChanged();
        updateTotals(this);
    }

    // a line of the NIR kept and received into the stock of its depot
    private static void addEntry(DbSession session, NirDocument nir, NirEntryFull e) throws SQLException {
        // Needs nir.id, so the header row must already be inserted.
        try (PreparedStatement ps = session.prepare("insert into nir_items (id_nir, id_product, cantitate, pret_achizitie, pret_vanzare)"
                + " values (?, ?, ?, ?, ?)")) {
            ps.setInt(1, nir.id);
            ps.setInt(2, e.ingredientId);
            ps.setDouble(3, e.quantity);
            ps.setDouble(4, e.ppuc);
            ps.setDouble(5, e.pretVanzare);
            ps.executeUpdate();
        }
        StockLogic stocks = StockLogic.getInstance();
        // The receipt uses the line's stored valoare, the NIR's date and the text "NIR " followed
        // by its number.
        stocks.receive(stocks.getProductStock(e.ingredientId, nir.magazie.id), e.quantity, e.valoare, nir.dateadd, "NIR " + nir.numar, 0);
    }

    public void save() {
        Magazie magazie = (Magazie) storeCombo.getSelectedItem();
        // A save needs a selected warehouse and at least one line.
        if (magazie == null || tableModel.data.isEmpty()) {
            LoggerFactory$1.errorDialog(this, "Alegeti magazia si adaugati produse", Messages.nuPotContinua);
            return;
        }
        DbSession session = TransactionManager.getInstance().getSession();
        StockLogic stocks = StockLogic.getInstance();
        try {
            if (document == null) {
                NirDocument nir = new NirDocument();
                nir.magazie = magazie;
                nir.numar = numar.getText().trim();
                // This save time becomes the header date and the date of every stock receipt.
                nir.dateadd = new Timestamp(System.currentTimeMillis());
                try (PreparedStatement ps = session.prepare("insert into nir (id_magazie, numar, dateadd) values (?, ?, ?)")) {
                    ps.setInt(1, magazie.id);
                    ps.setString(2, nir.numar);
                    ps.setTimestamp(3, nir.dateadd);
                    ps.executeUpdate();
                }
                // The header id is read before any line is inserted.
                nir.id = session.getLastInsertId();
                for (Object o : tableModel.data) {
                    addEntry(session, nir, (NirEntryFull) o);
                }
                TransactionManager.getInstance().commit();
                // Set only after the commit, so after a failure document stays null and a retry
                // inserts again.
                document = nir;
            } else {
                for (Object o : tableModel.data) {
                    NirEntryFull e = (NirEntryFull) o;
                    // Adds quantity times the price change to the stock value. The change is the
                    // new ppuc minus the price stored on the line, or minus ppuc itself when no
                    // line exists, which gives zero. For example, 10 units repriced from 2.00 to
                    // 2.50 add 5.00. This must run before the nir_items update, which overwrites
                    // the price read here.
                    try (PreparedStatement ps = session.prepare("update stocuri set valoare = valoare + ? * (? - coalesce((select pret_achizitie from nir_items"
                            + " where id_nir = ? and id_product = ? limit 1), ?)) where id_product = ? and id_magazie = ?")) {
                        ps.setDouble(1, e.quantity);
                        ps.setDouble(2, e.ppuc);
                        ps.setInt(3, document.id);
                        ps.setInt(4, e.ingredientId);
                        ps.setDouble(5, e.ppuc);
                        ps.setInt(6, e.ingredientId);
                        // Uses the warehouse stored on the document, not the combo's current
                        // choice.
                        ps.setInt(7, document.magazie.id);
                        ps.executeUpdate();
                    }
                    try (PreparedStatement ps = session.prepare("update nir_items set pret_achizitie = ? where id_nir = ? and id_product = ?")) {
                        ps.setDouble(1, e.ppuc);
                        ps.setInt(2, document.id);
                        ps.setInt(3, e.ingredientId);
                        // One or more rows updated means the line was already stored; zero rows
                        // falls through to addEntry.
                        if (ps.executeUpdate() > 0) {
                            continue;
                        }
                    }
                    // an entry added after the first save: kept and received as the first save does
                    addEntry(session, document, e);
                }
                TransactionManager.getInstance().commit();
            }
            LoggerFactory$1.okDialog(this, "NIR salvat", Messages.succes);
        } catch (SQLException e) {
            ErrorLogger.logError(this, e);
            LoggerFactory$1.errorDialog(this, "NIR-ul nu a fost salvat: " + e.getMessage(), Messages.eroare);
        } finally {
            // Runs after success and after a caught SQLException alike.
            TransactionManager.getInstance().release();
        }
        // Fires after a successful save and after a caught SQLException, but not after the early
        // return for a missing warehouse or lines.
        stocks.fire(StockLogic.LOTS_CHANGED);
    }
}
