/*
 * Lists employment contracts in a report, optionally filtered to one company, by filling in the
 * AbstractReportPanel hooks. buildSearchCriteria turns the company choice into a filter and print
 * criteria. loadData clears the selection and fetches the contracts, and updateTotals sums their
 * hours into the totals label. doStuff loads the companies, keeps them in sync with later client
 * changes, adds the context menu and loads the first data. The static methods expose the table,
 * the model, the rows, the selection and the labels to helper listener classes, which receive this
 * report.
 */
package ro.ixsanix.hrSSM.gui;

import com.j256.ormlite.logger.LoggerFactory$1;
import java.io.File;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import net.miginfocom.swing.MigLayout;
import ro.ixsanix.clienti.ClientPersJuridica;
import ro.ixsanix.hrSSM.HrContractMunca;
import ro.ixsanix.utils.reports.AbstractReportPanel;
import ro.ixsanix.utils.users.gui.AdministrationPanel;
import unnamed.AddContractListener;
import unnamed.AmountFormatter;
import unnamed.AppUser;
import unnamed.AuthService;
import unnamed.ClientReportListener;
import unnamed.ClientService;
import unnamed.ContextMenuListener;
import unnamed.ContractComparator;
import unnamed.ContractReportModel;
import unnamed.ContractRowValueSource;
import unnamed.DateFormats2;
import unnamed.HrService;
import unnamed.Messages;
import unnamed.RecordModel;
import unnamed.ReportRefreshListener;
import unnamed.SelectAllListener;
import unnamed.Settings;
import unnamed.StringUtils;
import unnamed.TableSheetExporter;

public class HrContracteMuncaReport extends AbstractReportPanel {

    /**
     * getColumnComparator refers to index 7 of this array, "Stare".
     */
    private static final String[] COLUMN_NAMES = {"Angajat", "Companie", "Functie", "Nr. contract", "Program", "Ore", "Tip contract",
            "Stare"};

    private JComboBox clientCombo;

    private JLabel countLabel;

    private JLabel totalLabel;

    /**
     * A new table is built on every search and then used as the filter description for the Excel
     * export.
     */
    private Hashtable printCriteria = new Hashtable();

    /**
     * Keeps insertion order and synchronized access; it is emptied on every data load together
     * with the count label.
     */
    private Map selectedContracts = Collections.synchronizedMap(new LinkedHashMap());

    /**
     * Holds the total hours of the loaded contracts, computed by updateTotals.
     */
    private double total;

    @Override
    public String getName() {
        return "Contracte de munca";
    }

    @Override
    public JPanel buildFilterPanel() {
        JPanel panel = new JPanel(new MigLayout());
        clientCombo = new JComboBox();
        // The prototype value fixes the combo's width at about 33 characters, whatever the company
        // names are.
        clientCombo.setPrototypeDisplayValue("111111111111111111111111111111111");
        panel.add(new JLabel(Messages.client));
        panel.add(clientCombo);
        return panel;
    }

    @Override
    public Hashtable buildSearchCriteria(Date start, Date end) {
        Hashtable filters = new Hashtable();
        printCriteria = new Hashtable();
        // Filters only when a specific company is chosen; otherwise no "companie" key is added,
        // and loadData passes null to the service.
        if (LoggerFactory$1.anythingButAllSelected(clientCombo)) {
            ClientPersJuridica company = (ClientPersJuridica) clientCombo.getSelectedItem();
            filters.put("companie", company.getIdPersJuridica());
            printCriteria.put(Messages.client, company.toString());
        }
        return filters;
    }

    @Override
    public Vector loadData(Hashtable criteria) {
        selectedContracts.clear();
        // This label is made in createTotalsPanel, which must therefore run before any load.
        countLabel.setText("0");
        return HrService.getInstance().getContracts((Integer) criteria.get("companie"));
    }

    @Override
    public RecordModel createTableModel() {
        return new RecordModel(COLUMN_NAMES, AmountFormatter.editableColumns(0), new ContractRowValueSource());
    }

    @Override
    public JPanel createTotalsPanel() {
        JPanel panel = new JPanel(new MigLayout());
        totalLabel = new JLabel();
        countLabel = new JLabel("0");
        panel.add(totalLabel);
        panel.add(new JLabel("Selectate"));
        panel.add(countLabel);
        JButton all = new JButton("Selecteaza tot");
        all.addActionListener(new SelectAllListener(this));
        panel.add(all);
        JButton add = new JButton("Adauga contract");
        add.addActionListener(new AddContractListener(this));
        panel.add(add);
        JButton hrReport = new JButton("Raport client");
        hrReport.addActionListener(new ClientReportListener(this, this));
        panel.add(hrReport);
        JButton reload = new JButton("Reincarca");
        reload.addActionListener(new ReportRefreshListener(this));
        panel.add(reload);
        return panel;
    }

    @Override
    public void updateTotals() {
        // Adds up the hours of every row, so contracts of 8 and 4 hours show a total of 12 hours.
        total = 0;
        for (Object o : data) {
            total += ((HrContractMunca) o).getOre();
        }
        totalLabel.setText(Messages.total + " ore: " + StringUtils.formatHours(total));
    }

    @Override
    public Comparator getColumnComparator(int column) {
        // Only the state column gets a custom comparator; null is returned for every other column.
        return column == 7 ? new ContractComparator() : null;
    }

    @Override
    public void exportToExcel(File file) {
        writeExcel(file, new TableSheetExporter(getName(), tm), printCriteria);
    }

    @Override
    public void printReport() {
        print(new ContractReportModel(this));
    }

    @Override
    public void saveReport() {
        save(new ContractReportModel(this));
    }

    @Override
    public void doStuff() {
        // The companies are filled before the listener is added and before the first refresh, so
        // the initial filter has a list to read from.
        fillClients();
        // a company made elsewhere (an import) can be chosen at once
        ClientService.getInstance().addListener(this::fillClients, ClientService.CLIENTS_UPDATED);
        table.addMouseListener(new ContextMenuListener(this, this));
        refreshData();
    }

    private void fillClients() {
        // The previous choice is put back after the refill; if that company is no longer in this
        // non-editable combo, JComboBox ignores the setSelectedItem call.
        Object chosen = clientCombo.getSelectedItem();
        Vector companies = new Vector();
        for (Object client : ClientService.getInstance().getClients()) {
            // Only company clients are listed, since buildSearchCriteria casts the selected item
            // to ClientPersJuridica.
            if (client instanceof ClientPersJuridica) {
                companies.add(client);
            }
        }
        LoggerFactory$1.replaceItemsForCombo(clientCombo, companies, true);
        clientCombo.setSelectedItem(chosen);
    }

    public static String getStatusText(HrContractMunca contract) {
        // A suspended contract shows its start and stop dates, a terminated one shows its start
        // date, and every other state shows "Activ"; a missing date prints as empty text.
        switch (contract.getStatusContract()) {
            case Suspendat:
                return "Suspendat " + date(contract.getDataStartModificare()) + " - " + date(contract.getDataStopModificare());
            case Incetare:
                return "Incetat " + date(contract.getDataStartModificare());
            default:
                return "Activ";
        }
    }

    private static String date(Date date) {
        return date == null ? "" : DateFormats2.DISPLAY_DATE.format(date);
    }

    public void reload() {
        refreshData();
    }

    public static String[] getColumnNames() {
        return COLUMN_NAMES;
    }

    public static void refresh(HrContracteMuncaReport report) {
        // The companies are refilled before reloading, so the filter can offer companies added
        // since the last load.
        report.fillClients();
        report.refreshData();
    }

    /**
     * Every user may manage contracts when authentication is off; otherwise a logged-in user with
     * the "group_manager_hr" right is required.
     */
    public static boolean canManageContracts(HrContracteMuncaReport report) {
        AppUser user = AdministrationPanel.currentUser;
        return !Settings.getInstance().authRequired || user != null && AuthService.getInstance().hasRight(user.user, "group_manager_hr");
    }

    public static boolean canSuspendContracts(HrContracteMuncaReport report) {
        // Suspending is allowed under exactly the same rule as managing.
        return canManageContracts(report);
    }

    public static JTable getTableComponent(HrContracteMuncaReport report) {
        return report.table;
    }

    public static JComboBox getClientCombo(HrContracteMuncaReport report) {
        return report.clientCombo;
    }

    public static RecordModel getReportModel(HrContracteMuncaReport report) {
        return report.tm;
    }

    /**
     * Returns the same model object as getReportModel, seen through its AbstractTableModel type.
     */
    public static AbstractTableModel getTableModel(HrContracteMuncaReport report) {
        return report.tm;
    }

    public static Vector getRows(HrContracteMuncaReport report) {
        return report.data;
    }

    public static Vector getRowData(HrContracteMuncaReport report) {
        // Returns the same vector as getRows, not a copy.
        return report.data;
    }

    public static double getTotal(HrContracteMuncaReport report) {
        return report.total;
    }

    public static Hashtable getPrintCriteria(HrContracteMuncaReport report) {
        return report.printCriteria;
    }

    public static Map getSelectedContracts(HrContracteMuncaReport report) {
        return report.selectedContracts;
    }

    public static void setSelectedContracts(HrContracteMuncaReport report, Map contracts) {
        // The map given is used as it is, so it is synchronized only if the caller passed a
        // synchronized map.
        report.selectedContracts = contracts;
    }

    public static JLabel getCountLabel(HrContracteMuncaReport report) {
        return report.countLabel;
    }
}
