/*
 * Ledger report for one client on one account over a period. buildSearchCriteria records the
 * client, account and dates both in a query map and as print labels. loadData fetches rows from
 * ClientService.getLedger. updateTotals sums incomes and expenses and takes the balance of the
 * last row. The totals panel adds buttons for a manual transaction and for an Excel import.
 * buildFilterPanel must run before doStuff, which fills the client and account lists, attaches the
 * row mouse listener and registers a ReloadFisaClientAction for CLIENTS_UPDATED.
 */
package ro.ixsanix.clienti.gui;

import java.io.File;
import java.util.Comparator;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import net.miginfocom.swing.MigLayout;
import ro.ixsanix.utils.Client;
import ro.ixsanix.utils.reports.AbstractReportPanel;
import unnamed.AccountItem;
import unnamed.AmountFormatter;
import unnamed.AppConstants;
import unnamed.ClientCombo;
import unnamed.ClientComboModel;
import unnamed.ClientRecord;
import unnamed.ClientService;
import unnamed.DateFormats2;
import unnamed.ExcelImportAction;
import unnamed.FisaClientExcelExporter;
import unnamed.FisaClientTableModel;
import unnamed.FisaClientTableSpec;
import unnamed.FisaRowMouseListener;
import unnamed.ImportContext;
import unnamed.ManualTransactionAction;
import unnamed.Messages;
import unnamed.RecordModel;
import unnamed.ReloadFisaClientAction;

public class FisaClientReport extends AbstractReportPanel {

    public static final String[] COLUMN_NAMES = {"Operatiune", "Incasari", "Plati", "Tip", "Sold"};

    private ClientComboModel clientsModel;

    private ClientCombo clientCombo;

    private JComboBox accountCombo;

    private JLabel totalsLabel;

    /**
     * Replaced on each buildSearchCriteria call and passed to writeExcel on export.
     */
    private Hashtable printCriteria = new Hashtable();

    /**
     * Holds the summed income column.
     */
    private double totalAmount;

    /**
     * Holds the summed expense column.
     */
    private double totalCredit;

    /**
     * Holds the balance of the last row, not a sum.
     */
    private double totalBalance;

    @Override
    public String getName() {
        return "Fisa client";
    }

    @Override
    public JPanel buildFilterPanel() {
        JPanel panel = new JPanel(new MigLayout());
        clientsModel = new ClientComboModel(new Vector());
        clientCombo = new ClientCombo(clientsModel, true);
        // The combo's width comes from this fixed string rather than from the client names loaded
        // into it.
        clientCombo.setPrototypeDisplayValue("111111111111111111111111111111111");
        accountCombo = new JComboBox();
        panel.add(new JLabel(Messages.client));
        panel.add(clientCombo);
        panel.add(new JLabel("Cont"));
        panel.add(accountCombo);
        return panel;
    }

    @Override
    public Hashtable buildSearchCriteria(Date start, Date end) {
        Hashtable filters = new Hashtable();
        printCriteria = new Hashtable();
        Object client = clientCombo.getSelectedItem();
        // The instanceof check also rejects null and any item that is not a Client. In that case
        // no client key is stored and loadData returns an empty Vector.
        if (client instanceof Client) {
            filters.put("client", client);
            printCriteria.put(Messages.client, client.toString());
        }
        AccountItem account = (AccountItem) accountCombo.getSelectedItem();
        if (account != null) {
            filters.put("cont", account);
            printCriteria.put("Cont", account.name);
        }
        filters.put("start", start);
        filters.put("end", end);
        printCriteria.put("Perioada", DateFormats2.DISPLAY_DATE.format(start) + " - " + DateFormats2.DISPLAY_DATE.format(end));
        return filters;
    }

    @Override
    public Vector loadData(Hashtable criteria) {
        Client client = (Client) criteria.get("client");
        AccountItem account = (AccountItem) criteria.get("cont");
        // Both a client and an account are required; if either is missing, no query runs.
        if (client == null || account == null) {
            return new Vector();
        }
        return ClientService.getInstance().getLedger(client.getId(), account.id, (Date) criteria.get("start"), (Date) criteria.get("end"));
    }

    @Override
    public RecordModel createTableModel() {
        return new RecordModel(COLUMN_NAMES, AmountFormatter.editableColumns(0), new FisaClientTableModel());
    }

    @Override
    public JPanel createTotalsPanel() {
        // The "[grow][][]" columns let the totals label take the spare width while the two buttons
        // keep their preferred size.
        JPanel panel = new JPanel(new MigLayout("", "[grow][][]"));
        totalsLabel = new JLabel();
        panel.add(totalsLabel, "grow");
        JButton manual = new JButton("Tranzactie manuala");
        manual.addActionListener(new ManualTransactionAction(this, this));
        panel.add(manual);
        JButton importXls = new JButton("Import XLS");
        importXls.addActionListener(new ExcelImportAction(new ImportContext(AppConstants.mainFrame, this)));
        panel.add(importXls);
        return panel;
    }

    @Override
    public void updateTotals() {
        // Reset before summing so a reload does not accumulate onto the previous totals.
        totalAmount = 0;
        totalCredit = 0;
        totalBalance = 0;
        for (Object o : data) {
            ClientRecord row = (ClientRecord) o;
            totalAmount += row.income;
            totalCredit += row.expense;
            // Assigned rather than summed, so it ends up as the balance of the last row. For
            // example, rows with balances 100 then 70 give 70, and with no rows the value stays 0.
            totalBalance = row.balance;
        }
        // Captions are COLUMN_NAMES indexes 1, 2 and 4 (Incasari, Plati, Sold).
        totalsLabel.setText(Messages.total + ": " + COLUMN_NAMES[1] + " " + AmountFormatter.format(totalAmount) + ", "
                + COLUMN_NAMES[2] + " " + AmountFormatter.format(totalCredit) + ", " + COLUMN_NAMES[4] + " "
                + AmountFormatter.format(totalBalance));
    }

    @Override
    public Comparator getColumnComparator(int column) {
        return null;
    }

    @Override
    public void exportToExcel(File file) {
        writeExcel(file, new FisaClientExcelExporter(this), printCriteria);
    }

    @Override
    public void printReport() {
        print(new FisaClientTableSpec(this));
    }

    @Override
    public void saveReport() {
        save(new FisaClientTableSpec(this));
    }

    @Override
    public void doStuff() {
        // clientsModel is created in buildFilterPanel, which must have run before this point.
        reloadData(this);
        for (Object account : ClientService.getInstance().getAccounts()) {
            accountCombo.addItem(account);
        }
        table.addMouseListener(new FisaRowMouseListener(this, this));
        ClientService.getInstance().addListener(new ReloadFisaClientAction(this), ClientService.CLIENTS_UPDATED);
    }

    public static void reloadData(FisaClientReport report) {
        // Replaces the combo's client list with the current clients from ClientService.
        report.clientsModel.setClients(ClientService.getInstance().getClients());
    }

    public static void deleteRecord(FisaClientReport report, ClientRecord record) {
        // Deletes the transaction by the record's id and then calls the panel's refreshData.
        ClientService.getInstance().deleteTransaction(record.id);
        report.refreshData();
    }

    /**
     * Static getters expose the print labels, the totals, the model, the table and both combos
     * outside the class.
     */
    public static Hashtable getPrintCriteria(FisaClientReport report) {
        return report.printCriteria;
    }

    public static double getTotalAmount(FisaClientReport report) {
        return report.totalAmount;
    }

    public static double getTotalCredit(FisaClientReport report) {
        return report.totalCredit;
    }

    public static double getTotalBalance(FisaClientReport report) {
        return report.totalBalance;
    }

    public static RecordModel getModel(FisaClientReport report) {
        return report.tm;
    }

    public static JTable getTable(FisaClientReport report) {
        return report.table;
    }

    public static ClientCombo getClientCombo(FisaClientReport report) {
        return report.clientCombo;
    }

    public static JComboBox getAccountCombo(FisaClientReport report) {
        return report.accountCombo;
    }
}
