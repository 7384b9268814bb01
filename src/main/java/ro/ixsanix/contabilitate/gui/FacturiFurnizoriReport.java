/*
 * Report of the invoices of one supplier, chosen in a combo, with the total still due and a form
 * to record a payment. buildSearchCriteria turns the chosen item into a client id and keeps its
 * text in printCriteria. loadData reads the invoices for that id, and updateTotals sums the due
 * amounts of the loaded rows. addPayment records a payment against the loaded data, using the
 * chosen date and the reference text, and then reloads the report.
 */
package ro.ixsanix.contabilitate.gui;

import com.j256.ormlite.logger.LoggerFactory$1;
import java.io.File;
import java.util.Comparator;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import net.miginfocom.swing.MigLayout;
import ro.ixsanix.utils.Client;
import ro.ixsanix.utils.reports.AbstractReportPanel;
import unnamed.AmountFormatter;
import unnamed.ClientCombo;
import unnamed.ClientComboModel;
import unnamed.DatePanel;
import unnamed.DatedItem;
import unnamed.DbManager;
import unnamed.Messages;
import unnamed.RecordModel;
import unnamed.SupplierInvoiceRows;
import unnamed.TableReportSource;
import unnamed.TableSheetExporter;

public class FacturiFurnizoriReport extends AbstractReportPanel {

    public static final String[] columnNames = {"Nr", Messages.data, Messages.factura, Messages.total, "Platit", "De plata", "Platim acum"};

    public ClientCombo furnizoriCombo;

    public JTextField referinta;

    public DatePanel dataPlata;

    private JLabel totalLabel;

    /**
     * Text of the supplier from the last search, passed to writeExcel with every export; each
     * search overwrites it.
     */
    private Hashtable printCriteria = new Hashtable();

    @Override
    public String getName() {
        return "Facturi furnizori";
    }

    @Override
    public JPanel buildFilterPanel() {
        JPanel form = new JPanel(new MigLayout("", "[][grow]"));
        form.add(new JLabel("Furnizor"));
        // The combo's model is loaded once, when the filter panel is built.
        furnizoriCombo = new ClientCombo(new ClientComboModel(DbManager.getInstance().getClients(-1)), true);
        form.add(furnizoriCombo, "grow, push, wrap");
        return form;
    }

    @Override
    public Hashtable buildSearchCriteria(Date start, Date end) {
        Hashtable criteria = new Hashtable();
        Object supplier = furnizoriCombo.getSelectedItem();
        // An item that is not a Client, null included, gives -1, since instanceof is false for
        // null.
        criteria.put("Furnizor", supplier instanceof Client ? ((Client) supplier).getId() : -1);
        printCriteria.put("Furnizor", String.valueOf(supplier));
        return criteria;
    }

    @Override
    public Vector loadData(Hashtable criteria) {
        return DbManager.getInstance().getSupplierInvoices((Integer) criteria.get("Furnizor"));
    }

    @Override
    public RecordModel createTableModel() {
        return new RecordModel(columnNames, AmountFormatter.editableColumns(columnNames.length), new SupplierInvoiceRows());
    }

    @Override
    public JPanel createTotalsPanel() {
        JPanel p = new JPanel(new MigLayout("", "[][grow][][grow]"));
        p.add(new JLabel("De plata"));
        totalLabel = new JLabel("");
        p.add(totalLabel, "wrap");
        p.add(new JLabel("Referinta"));
        referinta = new JTextField(20);
        p.add(referinta);
        dataPlata = new DatePanel("Data platii");
        p.add(dataPlata);
        JButton adauga = new JButton("Adauga plata");
        adauga.addActionListener(e -> addPayment());
        p.add(adauga);
        return p;
    }

    public void addPayment() {
        // Without a date an error dialog is shown and nothing is written.
        Date date = dataPlata.getDate();
        if (date == null) {
            LoggerFactory$1.errorDialog(this, "Alegeti data platii", Messages.nuPotContinua);
            return;
        }
        // The whole loaded data vector is passed, and refreshData then reloads the rows and their
        // totals.
        DbManager.getInstance().addSupplierPayment(data, date, referinta.getText());
        refreshData();
    }

    @Override
    public void updateTotals() {
        // Example: rows with 100.50 and 49.50 due give 150.00; an empty result gives 0.
        double left = 0;
        for (Object o : data) {
            left += ((DatedItem) o).amountDue;
        }
        totalLabel.setText(AmountFormatter.format(left));
    }

    @Override
    public Comparator getColumnComparator(int column) {
        return null;
    }

    @Override
    public void exportToExcel(File file) {
        writeExcel(file, new TableSheetExporter(getName(), tm), printCriteria);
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
    }
}
