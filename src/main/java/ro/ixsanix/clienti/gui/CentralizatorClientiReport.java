/*
 * Summary report for one account over a period. buildSearchCriteria puts the chosen account and
 * dates into a query map, and puts readable labels into printCriteria for printing and export.
 * loadData asks ClientService for the summary rows. updateTotals sums the debit, credit, period
 * balance and final balance of every row into the totals label. accountCombo is created in
 * buildFilterPanel and filled in doStuff, so buildFilterPanel must run first. Static getters
 * expose the print labels and the totals outside the class.
 */
package ro.ixsanix.clienti.gui;

import java.io.File;
import java.util.Comparator;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import net.miginfocom.swing.MigLayout;
import ro.ixsanix.utils.reports.AbstractReportPanel;
import unnamed.AccountItem;
import unnamed.AmountFormatter;
import unnamed.CentralizatorExcelExporter;
import unnamed.CentralizatorRecord;
import unnamed.CentralizatorTableModel;
import unnamed.CentralizatorTableSpec;
import unnamed.ClientService;
import unnamed.DateFormats2;
import unnamed.Messages;
import unnamed.RecordModel;

public class CentralizatorClientiReport extends AbstractReportPanel {

    public static final String[] COLUMN_NAMES = {"Client", "Localitate", "Categorie", "Operatiuni", "Debit", "Credit", "Sold perioada",
            "Sold final"};

    private JComboBox accountCombo;

    private JLabel totalsLabel;

    /**
     * Labels and values for printed and exported output, keyed by caption; writeExcel receives
     * this map.
     */
    private Hashtable printCriteria = new Hashtable();

    private double totalDebit;

    private double totalCredit;

    private double totalBalance;

    private double totalAmount;

    @Override
    public String getName() {
        return "Centralizator clienti";
    }

    @Override
    public JPanel buildFilterPanel() {
        JPanel panel = new JPanel(new MigLayout());
        accountCombo = new JComboBox();
        panel.add(new JLabel("Cont"));
        panel.add(accountCombo);
        return panel;
    }

    @Override
    public Hashtable buildSearchCriteria(Date start, Date end) {
        Hashtable filters = new Hashtable();
        // A fresh map replaces printCriteria on each call, so a reference taken earlier through
        // getPrintCriteria keeps the old labels.
        printCriteria = new Hashtable();
        AccountItem account = (AccountItem) accountCombo.getSelectedItem();
        // With no account selected, no cont key is stored and loadData returns an empty Vector,
        // but the period label is still recorded.
        if (account != null) {
            filters.put("cont", account);
            printCriteria.put("Cont", account.name);
        }
        filters.put("start", start);
        filters.put("end", end);
        // Stored as "start - end", with both dates formatted by DISPLAY_DATE.
        printCriteria.put("Perioada", DateFormats2.DISPLAY_DATE.format(start) + " - " + DateFormats2.DISPLAY_DATE.format(end));
        return filters;
    }

    @Override
    public Vector loadData(Hashtable criteria) {
        AccountItem account = (AccountItem) criteria.get("cont");
        // Without an account no query runs, so the table shows no rows.
        if (account == null) {
            return new Vector();
        }
        return ClientService.getInstance().getSummary(account.id, (Date) criteria.get("start"), (Date) criteria.get("end"));
    }

    @Override
    public RecordModel createTableModel() {
        return new RecordModel(COLUMN_NAMES, AmountFormatter.editableColumns(0), new CentralizatorTableModel());
    }

    @Override
    public JPanel createTotalsPanel() {
        JPanel panel = new JPanel(new MigLayout());
        totalsLabel = new JLabel();
        panel.add(totalsLabel);
        return panel;
    }

    @Override
    public void updateTotals() {
        // The totals are reset first so that a reload does not add onto the figures from the
        // previous run.
        totalDebit = 0;
        totalCredit = 0;
        totalBalance = 0;
        totalAmount = 0;
        for (Object o : data) {
            // Every element of data is cast to CentralizatorRecord, so a row of any other type
            // throws ClassCastException.
            CentralizatorRecord row = (CentralizatorRecord) o;
            totalDebit += row.debit;
            totalCredit += row.credit;
            totalBalance += row.balance;
            totalAmount += row.total;
        }
        // Captions come from COLUMN_NAMES indexes 4 to 7, so reordering that array changes this
        // text. For example, rows with debit 10 and 5 show Debit 15 as formatted by
        // AmountFormatter.
        totalsLabel.setText(Messages.total + ": " + COLUMN_NAMES[4] + " " + AmountFormatter.format(totalDebit) + ", " + COLUMN_NAMES[5]
                + " " + AmountFormatter.format(totalCredit) + ", " + COLUMN_NAMES[6] + " " + AmountFormatter.format(totalBalance) + ", "
                + COLUMN_NAMES[7] + " " + AmountFormatter.format(totalAmount));
    }

    @Override
    public Comparator getColumnComparator(int column) {
        // No column gets a custom comparator.
        return null;
    }

    @Override
    public void exportToExcel(File file) {
        writeExcel(file, new CentralizatorExcelExporter(this), printCriteria);
    }

    @Override
    public void printReport() {
        print(new CentralizatorTableSpec(this));
    }

    @Override
    public void saveReport() {
        save(new CentralizatorTableSpec(this));
    }

    @Override
    public void doStuff() {
        // Appends every account, so calling this a second time would list each account twice.
        for (Object account : ClientService.getInstance().getAccounts()) {
            accountCombo.addItem(account);
        }
    }

    /**
     * These totals are the ones last computed by updateTotals, and they stay 0 until it runs.
     */
    public static Hashtable getPrintCriteria(CentralizatorClientiReport report) {
        return report.printCriteria;
    }

    public static double getTotalDebit(CentralizatorClientiReport report) {
        return report.totalDebit;
    }

    public static double getTotalCredit(CentralizatorClientiReport report) {
        return report.totalCredit;
    }

    public static double getTotalBalance(CentralizatorClientiReport report) {
        return report.totalBalance;
    }

    public static double getTotalAmount(CentralizatorClientiReport report) {
        return report.totalAmount;
    }
}
