/*
 * Report panel listing consumption and receipts per client for a date range. It can filter by one
 * client, by a legal-entity client together with its linked persons, or by one person.
 * buildSearchCriteria produces both the query filters and a readable printCriteria map. loadData
 * hands the ids and dates to ClientService.getReceipts, and updateTotals sums the two amount
 * columns. Export, print and save use helper classes built around this report, and the static
 * accessors at the end expose its private state.
 */
package ro.ixsanix.restaurant.gui.reports;

import com.j256.ormlite.logger.LoggerFactory$1;
import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import net.miginfocom.swing.MigLayout;
import ro.ixsanix.clienti.ClientPersJuridica;
import ro.ixsanix.utils.Client;
import ro.ixsanix.utils.reports.AbstractReportPanel;
import unnamed.AmountFormatter;
import unnamed.ClientCombo;
import unnamed.ClientComboModel;
import unnamed.ClientSelectionListener;
import unnamed.ClientService;
import unnamed.ClientiExcelExporter;
import unnamed.ClientiIncasariTableSpec;
import unnamed.ClientiRefreshListener;
import unnamed.DateFormats2;
import unnamed.Messages;
import unnamed.RecordModel;
import unnamed.ReportRow;
import unnamed.ReportTableModel;

public class ClientiIncasariReport extends AbstractReportPanel {

    public static final String[] COLUMN_NAMES = {"Client", "Detalii", "Consum", "Incasat"};

    /**
     * This and the other widget fields are assigned in buildFilterPanel and createTotalsPanel
     * during the superclass constructor. They have no initializer, so those assignments are kept.
     */
    private ClientComboModel clientSelector;

    private ClientCombo clientCombo;

    private JComboBox persJuridicaCombo;

    private JTextField firstTotalField;

    private JTextField secondTotalField;

    /**
     * This initializer runs only after the superclass constructor has finished; buildFilterPanel
     * does not read the field. It is replaced on every buildSearchCriteria call.
     */
    private Hashtable printCriteria = new Hashtable();

    @Override
    public String getName() {
        return "Clienti incasari";
    }

    @Override
    public JPanel buildFilterPanel() {
        JPanel panel = new JPanel(new MigLayout());
        clientSelector = new ClientComboModel(new Vector());
        clientCombo = new ClientCombo(clientSelector, true);
        // The prototype sets the combo's preferred width from this string rather than from the
        // items it holds.
        clientCombo.setPrototypeDisplayValue("111111111111111111111111111111111");
        persJuridicaCombo = new JComboBox();
        persJuridicaCombo.setPrototypeDisplayValue("111111111111111111111111111111111");
        panel.add(new JLabel(Messages.client));
        panel.add(clientCombo);
        panel.add(new JLabel("Persoana"));
        panel.add(persJuridicaCombo);
        return panel;
    }

    @Override
    public Hashtable buildSearchCriteria(Date start, Date end) {
        Hashtable filters = new Hashtable();
        printCriteria = new Hashtable();
        // A specific person takes precedence over the client combo, and only one of the two
        // branches supplies the client id list.
        if (LoggerFactory$1.anythingButAllSelected(persJuridicaCombo)) {
            Client person = (Client) persJuridicaCombo.getSelectedItem();
            filters.put("clienti", List.of(person.getId()));
            printCriteria.put("Persoana", person.toString());
        } else if (clientCombo.getSelectedItem() instanceof Client) {
            Client client = (Client) clientCombo.getSelectedItem();
            // List.of is immutable, so it is copied into an ArrayList before linked person ids are
            // appended. Example: a ClientPersJuridica with id 7 and persons 12 and 15 gives [7,
            // 12, 15].
            List<Integer> ids = new ArrayList<>(List.of(client.getId()));
            if (client instanceof ClientPersJuridica) {
                for (Object person : ClientService.getInstance().getForPersJuridica(client.getId())) {
                    ids.add(((Client) person).getId());
                }
            }
            filters.put("clienti", ids);
            printCriteria.put(Messages.client, client.toString());
        }
        // When neither branch runs, the clienti key is absent because a Hashtable cannot hold a
        // null value, and loadData then passes null to getReceipts.
        filters.put("start", start);
        filters.put("end", end);
        // The period is always recorded, so printed and exported headers show the dates even
        // without a client filter.
        printCriteria.put("Perioada", DateFormats2.DISPLAY_DATE.format(start) + " - " + DateFormats2.DISPLAY_DATE.format(end));
        return filters;
    }

    @Override
    public Vector loadData(Hashtable criteria) {
        // The cast is unchecked: clienti must hold a List of Integer ids or be absent.
        return ClientService.getInstance().getReceipts((List<Integer>) criteria.get("clienti"), (Date) criteria.get("start"),
                (Date) criteria.get("end"));
    }

    @Override
    public RecordModel createTableModel() {
        return new RecordModel(COLUMN_NAMES, AmountFormatter.editableColumns(0), new ReportTableModel());
    }

    @Override
    public JPanel createTotalsPanel() {
        JPanel panel = new JPanel(new MigLayout());
        firstTotalField = new JTextField(10);
        secondTotalField = new JTextField(10);
        firstTotalField.setEditable(false);
        secondTotalField.setEditable(false);
        panel.add(new JLabel(Messages.total + " " + COLUMN_NAMES[2]));
        panel.add(firstTotalField);
        panel.add(new JLabel(COLUMN_NAMES[3]));
        panel.add(secondTotalField);
        return panel;
    }

    @Override
    public void updateTotals() {
        // Both totals start at 0, so an empty result shows zero in each field.
        double first = 0;
        double second = 0;
        for (Object o : data) {
            first += ((ReportRow) o).firstAmount;
            second += ((ReportRow) o).secondAmount;
        }
        firstTotalField.setText(AmountFormatter.format(first));
        secondTotalField.setText(AmountFormatter.format(second));
    }

    @Override
    public Comparator getColumnComparator(int column) {
        return null;
    }

    @Override
    public void exportToExcel(File file) {
        // Export receives the readable printCriteria rather than the id-based criteria map.
        writeExcel(file, new ClientiExcelExporter(this), printCriteria);
    }

    @Override
    public void printReport() {
        print(new ClientiIncasariTableSpec(this));
    }

    @Override
    public void saveReport() {
        save(new ClientiIncasariTableSpec(this));
    }

    @Override
    public void doStuff() {
        clientCombo.addActionListener(new ClientSelectionListener(this, ClientService.getInstance()));
        // The reload listener runs once immediately, and again each time ClientService fires
        // CLIENTS_UPDATED.
        ClientiRefreshListener reload = new ClientiRefreshListener(this);
        reload.execute();
        ClientService.getInstance().addListener(reload, ClientService.CLIENTS_UPDATED);
    }

    /**
     * These static accessors give code outside this class access to the private widgets, total
     * fields and print criteria.
     */
    public static ClientCombo getClientCombo(ClientiIncasariReport report) {
        return report.clientCombo;
    }

    public static JComboBox getPersJuridicaCombo(ClientiIncasariReport report) {
        return report.persJuridicaCombo;
    }

    public static ClientComboModel getClientSelector(ClientiIncasariReport report) {
        return report.clientSelector;
    }

    public static JTextField getFirstTotalField(ClientiIncasariReport report) {
        return report.firstTotalField;
    }

    public static JTextField getSecondTotalField(ClientiIncasariReport report) {
        return report.secondTotalField;
    }

    public static Hashtable getPrintCriteria(ClientiIncasariReport report) {
        return report.printCriteria;
    }
}
