/*
 * Implements the issued-invoices report: filter widgets feed buildSearchCriteria, which turns them
 * into a parameter map, and loadData passes such a map to InvoiceLogic.findInvoices, whose
 * Invoice2 rows fill the table and three totals. Alongside the query map it keeps a printCriteria
 * map of readable filter values that the Excel export receives. buildFilterPanel is the only place
 * that creates the combos and client model, so it must run before doStuff, which fills them and
 * registers listeners. Static helpers do batch work over the shown rows: downloading stored
 * invoice files to a temp folder, resending to E-Factura, and walking online shop orders through
 * an invoice dialog one at a time.
 */
package ro.ixsanix.facturi.gui;

import com.j256.ormlite.logger.LoggerFactory$1;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import jxl.write.WriteException;

import net.andreinc.aleph.AlephFormatter;

import ro.ixsanix.clienti.ClientPersJuridica;
import ro.ixsanix.facturi.efactura.EFacturaStatusIncarcareEnum;
import ro.ixsanix.restaurant.logic.shoppingcartintegration.Order;
import ro.ixsanix.restaurant.logic.shoppingcartintegration.OrderList;
import ro.ixsanix.utils.Client;
import ro.ixsanix.utils.reports.AbstractReportPanel;
import ro.ixsanix.utils.users.gui.AdministrationPanel;
import ro.prinezo.utils.noarch.FileUtils;
import ro.prinezo.utils.noarch.Validators;

import unnamed.AppConstants;
import unnamed.AppUser;
import unnamed.AuthService;
import unnamed.ClientCombo;
import unnamed.ClientComboModel;
import unnamed.ClientService;
import unnamed.DateFormats2;
import unnamed.DelegateInfo;
import unnamed.DoubleHolder;
import unnamed.EFacturaService;
import unnamed.EFacturaStatusCombo;
import unnamed.ErrorLogger;
import unnamed.FileStore;
import unnamed.InvoiceDateComparator;
import unnamed.InvoiceDialog;
import unnamed.InvoiceIdComparator;
import unnamed.InvoiceLogic;
import unnamed.InvoiceNameComparator;
import unnamed.InvoiceNumberComparator;
import unnamed.InvoiceParamKeys;
import unnamed.InvoiceProgressCallback;
import unnamed.InvoiceProgressListener;
import unnamed.Invoice2;
import unnamed.Messages;
import unnamed.AmountFormatter;
import unnamed.AuthUpdateListener;
import unnamed.ClientDeleteListener;
import unnamed.ClientUpdateListener;
import unnamed.ExportCallback;
import unnamed.InvoicesPopupMenuListener;
import unnamed.InvoicesTableModel;
import unnamed.InvoicesTableModelAdapter;
import unnamed.OrderClientResolver;
import unnamed.OrderInvoicedCallback;
import unnamed.OrderRegistry;
import unnamed.OrderRetrievedAtComparator;
import unnamed.Printable;
import unnamed.ReportAction;
import unnamed.ReportDataSource;
import unnamed.ReportTable;
import unnamed.RecordModel;
import unnamed.ResultCallback;
import unnamed.StringUtils;
import unnamed.TableMouseListener;

public class FacturiEmiseReport extends AbstractReportPanel implements
        Printable {
    private InvoiceLogic logic;
    /**
     * Running sums over the rows in data, reset to zero and rebuilt on every updateTotals call.
     */
    private double total;
    private double totalTVA;
    private double totalGeneral;
    private JLabel totalLabel;
    private JLabel totalTVALabel;
    private JLabel totalGeneralLabel;
    private JComboBox agenti;
    private JComboBox status;
    private JComboBox societati;
    private EFacturaStatusCombo efacturaStatus;
    private ClientCombo clienti;
    /**
     * Readable form of the current filters; because this map outlives a single search, each filter
     * removes its key when unset so no value from an earlier search lingers into an export.
     */
    private Hashtable printCriteria = new Hashtable();
    private ReportDataSource reportInterface;
    /**
     * Package-private so EasySellFacturiPanel can attach a FacturiEmiseAction after construction;
     * getAction hands it back.
     */
    ReportAction action;
    private ClientComboModel clientsComboModel;
    private JTextField nrFacturaField;
    /**
     * The order fixes the column indexes: getColumnComparator relies on client at 0, number and
     * series at 1 and date at 2, and createTableModel sizes its editable-column setting from this
     * length of 7.
     */
    public static final String[] columnNames = { Messages.client, "Numar si serie",
            Messages.data, Messages.status, Messages.valoare, Messages.tva, Messages.total };
    /**
     * Static, so every report instance shares the same comparator objects.
     */
    private static Comparator dateComparator = new InvoiceDateComparator();
    private static Comparator nameComparator = new InvoiceNameComparator();
    private static Comparator numberComparator = new InvoiceNumberComparator();

    public FacturiEmiseReport() {
        // Only the logic singleton is set here; the widgets are created later in buildFilterPanel
        // and createTotalsPanel.
        logic = InvoiceLogic.getInstance();
    }

    @Override
    public final Hashtable buildSearchCriteria(Date startDate, Date endDate) {
        Hashtable p = new Hashtable();
        p.put(InvoiceParamKeys.START_DATE, startDate);
        p.put(InvoiceParamKeys.END_DATE, endDate);
        printCriteria.put(Messages.start, DateFormats2.DATE.format(startDate));
        printCriteria.put(Messages.stop, DateFormats2.DATE.format(endDate));
        // Text rejected by Validators.correctString, such as an empty field, leaves the number out
        // of the query entirely.
        String nrFactura = nrFacturaField.getText();
        if (Validators.correctString(nrFactura)) {
            p.put("Numar factura", nrFactura);
            printCriteria.put("Numar factura", nrFactura);
        } else {
            printCriteria.remove("Numar factura");
        }

        // Example: with the all entry selected, the query gets CLIENT_ID -1 and the printed
        // criteria lose their client line.
        if (LoggerFactory$1.anythingButAllSelected(clienti)) {
            Client cl = (Client) clienti.getSelectedItem();
            p.put(InvoiceParamKeys.CLIENT_ID, cl.getId());
            printCriteria.put(InvoiceParamKeys.CLIENT_ID, cl.toString());
        } else {
            p.put(InvoiceParamKeys.CLIENT_ID, -1);
            printCriteria.remove(InvoiceParamKeys.CLIENT_ID);
        }

        if (LoggerFactory$1.anythingButAllSelected(agenti)) {
            AppUser agent = (AppUser) agenti.getSelectedItem();
            p.put("Agent", agent.id);
            printCriteria.put("Agent", agent.toString());
        } else {
            printCriteria.remove("Agent");
            p.put("Agent", -1);
        }

        // InvoiceLogic turns the selected status name into a numeric code for the query, while the
        // print map keeps the name itself.
        String s = (String) status.getSelectedItem();
        int statusCod = InvoiceLogic.getInstance().getStatusCode(s);
        p.put(InvoiceParamKeys.STATUS_CODE, statusCod);
        printCriteria.put(InvoiceParamKeys.STATUS_CODE, s);

        Vector statusuriEFactura = this.efacturaStatus.getSelectedItems();

        // With no E-Factura status ticked, no key for it goes into p.
        if (statusuriEFactura.size() > 0) {
            p.put(InvoiceParamKeys.EFACTURA_STATUS, statusuriEFactura);
            printCriteria.put(InvoiceParamKeys.EFACTURA_STATUS,
                    statusuriEFactura);
        } else {
            printCriteria.remove(InvoiceParamKeys.EFACTURA_STATUS);
        }

        // Removed up front because the company filter can be skipped for two reasons,
        // multi-company mode being off or the all entry being chosen, and either way the old value
        // must go.
        printCriteria.remove("Societate");
        if (InvoiceLogic.getInstance().isMultipleCompaniesEnabled()
                && LoggerFactory$1.anythingButAllSelected(societati)) {
            ClientPersJuridica companyClient = (ClientPersJuridica) societati
                    .getSelectedItem();
            p.put("Societate", companyClient);
            printCriteria.put("Societate", companyClient.getCompanyName());
        }

        return p;
    }

    @Override
    public final JPanel buildFilterPanel() {
        JPanel t = new JPanel(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = new Insets(2, 2, 2, 2);
        gbc.gridheight = 1;
        gbc.gridwidth = 1;
        gbc.weightx = 1D;
        gbc.weighty = 1D;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;

        // Always created, even when it is not shown, so buildSearchCriteria and doStuff can use
        // societati without a null check; with multi-company mode off, the number field becomes
        // row 0.
        this.societati = new JComboBox();
        gbc.gridy = 0;
        gbc.gridx = 0;
        if (InvoiceLogic.getInstance().isMultipleCompaniesEnabled()) {
            gbc.weightx = 0;
            t.add(new JLabel("Societatea"), gbc);

            gbc.gridx++;
            gbc.weightx = 1;
            t.add(this.societati, gbc);

            gbc.gridy++;
            gbc.gridx = 0;
        }

        gbc.weightx = 0;
        t.add(new JLabel("Numar factura"), gbc);
        gbc.gridx++;
        gbc.weightx = 1;
        nrFacturaField = new JTextField(20);
        t.add(nrFacturaField, gbc);

        gbc.gridy++;
        gbc.gridx = 0;
        gbc.weightx = 0;
        t.add(new JLabel(Messages.client), gbc);
        gbc.gridx++;
        gbc.weightx = 1;
        // Kept in a field so doStuff can later swap the client list through setClients without
        // rebuilding the combo.
        clientsComboModel = new ClientComboModel(ClientService.getInstance()
                .getClients());

        clienti = new ClientCombo(clientsComboModel, true);
        // Sizes the combo from this fixed-length text rather than from the longest client name.
        clienti.setPrototypeDisplayValue("111111111111111111111111111111111");
        t.add(clienti, gbc);

        gbc.gridy++;
        gbc.gridx = 0;
        gbc.weightx = 0;
        t.add(new JLabel("Agent"), gbc);
        gbc.gridx++;
        gbc.weightx = 1;
        this.agenti = new JComboBox();
        t.add(agenti, gbc);

        gbc.gridy++;
        gbc.gridx = 0;
        gbc.weightx = 0;
        t.add(new JLabel(Messages.status), gbc);
        gbc.gridx++;
        gbc.weightx = 1;
        this.status = new JComboBox();
        t.add(this.status, gbc);

        gbc.gridy++;
        gbc.gridx = 0;
        gbc.weightx = 0;
        t.add(new JLabel(Messages.efacturaStatus), gbc);
        gbc.gridx++;
        gbc.weightx = 1;
        // Offers every EFacturaStatusIncarcareEnum value, and reload runs right after
        // construction, before the combo is added to the panel.
        this.efacturaStatus = new EFacturaStatusCombo(
                Arrays.asList(EFacturaStatusIncarcareEnum.values()),
                1);

        efacturaStatus.reload();
        t.add(efacturaStatus, gbc);

        return t;
    }

    @Override
    public final RecordModel createTableModel() {
        // Pairs the column titles with an editable-columns setting computed from the column count
        // and with an InvoicesTableModel bound to this report.
        return new RecordModel(columnNames,
                AmountFormatter.editableColumns(columnNames.length),
                new InvoicesTableModel(this));
    }

    @Override
    public final JPanel createTotalsPanel() {
        JPanel panel = new JPanel(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = new Insets(2, 2, 2, 2);
        gbc.gridheight = 1;
        gbc.gridwidth = 1;
        gbc.weightx = 1D;
        gbc.weighty = 1D;
        gbc.anchor = GridBagConstraints.CENTER;
        gbc.fill = GridBagConstraints.HORIZONTAL;

        gbc.gridx = 0;
        gbc.gridy = 0;
        panel.add(new JLabel("Total facturi"), gbc);
        gbc.gridx++;
        totalLabel = new JLabel("");
        panel.add(totalLabel, gbc);
        gbc.gridx++;
        panel.add(new JLabel("Total TVA"), gbc);
        gbc.gridx++;
        totalTVALabel = new JLabel("");
        panel.add(totalTVALabel, gbc);
        gbc.gridx++;
        panel.add(new JLabel("Total General"), gbc);
        gbc.gridx++;
        totalGeneralLabel = new JLabel("");
        panel.add(totalGeneralLabel, gbc);

        gbc.gridx++;
        JButton actiuni = new JButton(Messages.actiuni);
        // The actions button works through a mouse listener rather than an action listener,
        // handing this report to InvoicesPopupMenuListener for both of its arguments.
        actiuni.addMouseListener(new InvoicesPopupMenuListener(
                FacturiEmiseReport.this, FacturiEmiseReport.this));
        panel.add(actiuni, gbc);
        return panel;
    }

    @Override
    public String getName() {
        // Also serves as the tab title in EasySellFacturiPanel.
        return "Facturi emise";
    }

    @Override
    public final Vector loadData(Hashtable params) {
        // Passes the filter map straight to InvoiceLogic together with the inherited whatToPrint
        // setting.
        return this.logic.findInvoices(params, whatToPrint);
    }

    @Override
    public final void saveReport() {
        // reportInterface is only assigned in doStuff, so saving or printing needs doStuff to have
        // run first.
        EFacturaService.getInstance().save(FacturiEmiseReport.this,
                reportInterface, data);
    }

    @Override
    public final void printReport() {
        // The report text is built from the current rows first and only then printed as one
        // string.
        String s = EFacturaService.getInstance().buildReport(data,
                reportInterface);

        EFacturaService.getInstance().print(s);
    }

    @Override
    public final void updateTotals() {
        // Sums the three amount fields of every row; example: rows of 100/19/119 and 50/9.5/59.5
        // give 150, 28.5 and 178.5, and an empty result shows the formatted zero in all three
        // labels.
        Vector v = data;
        total = 0.0D;
        totalTVA = 0.0D;
        totalGeneral = 0.0D;
        for (Iterator it = v.iterator(); it.hasNext();) {
            Invoice2 inv = (Invoice2) it.next();
            total += inv.value;
            totalTVA += inv.totalVat;
            totalGeneral += inv.grandTotal;
        }

        totalLabel.setText(AmountFormatter.format(total));
        totalTVALabel.setText(AmountFormatter.format(totalTVA));
        totalGeneralLabel.setText(AmountFormatter.format(totalGeneral));
    }

    @Override
    public final void exportToExcel(File f) {
        try {
            try {
                LoggerFactory$1.writeExcel(f, data, new ExportCallback(this),
                        printCriteria);
            } catch (IOException e) {
                ErrorLogger.log(this, e);
            }
        } catch (WriteException e) {
            ErrorLogger.log(this, e);
        }
    }

    @Override
    public void doStuff() {
        clientsComboModel.setClients(ClientService.getInstance().getClients());
        LoggerFactory$1.replaceItemsForCombo(this.societati, ClientService
                .getInstance().getClients(), true);

        LoggerFactory$1.replaceItemsForCombo(
                this.agenti,
                AuthService.getInstance().getGroup(
                        "group_agenti"), true);
        LoggerFactory$1.replaceItemsForCombo(status, InvoiceLogic.getInstance()
                .getStatusNames(), true);
        table.addMouseListener(new TableMouseListener(this, this));
        ClientService.getInstance().addListener(new ClientUpdateListener(this),
                41);

        ClientService.getInstance().addListener(new ClientDeleteListener(this),
                42);
        AuthService.getInstance().addListener(new AuthUpdateListener(this),
                4);

        reportInterface = new InvoicesTableModelAdapter(this);
    }

    private static void saveInvoiceToTempFile(InvoiceProgressCallback callback,
            int id) {
        Hashtable h = InvoiceLogic.getInstance().getInvoiceData(id);

        Integer fileId = (Integer) h.get("id");
        String title = (String) h.get("title");
        if (fileId == null || title == null) {
            callback.onProgress("Nu exista nici o factura salvata in baza de date", "Eroare");

            return;
        }

        // All downloads share the descarcari_from_db folder under the temp directory; mkdirs is
        // harmless when it already exists, and two invoices with the same title resolve to the
        // same path.
        String path = FileUtils.getTempDir() + File.separator
                + "descarcari_from_db";

        new File(path).mkdirs();
        path += File.separator + title;
        File f = new File(path);

        // Writes the stored content first, then reports the path through onWarning and hands the
        // file to onFileDone.
        FileStore.getInstance().save(f, fileId.intValue());
        callback.onWarning("Factura a fost salvata in "+path, "Factura salvata");
        callback.onFileDone(f);
    }

    @Override
    public final Comparator getColumnComparator(int col) {
        switch (col) {
        case 0:
            return nameComparator;
        case 1:
            return numberComparator;
        case 2:
            return dateComparator;
        }
        return null;
    }

    @Override
    public final void reset() {
    }

    /**
     * The short upload status is appended only when InvoiceLogic has an E-Factura configuration;
     * example: ERROR gives " / Eroare", while MANUAL_PROCESSING gives " / " with nothing after it.
     */
    public static String getStatusSuffix(Invoice2 i) {
        if (InvoiceLogic.getInstance().eFacturaConfig != null) {
            return " / " + i.efacturaStatus.getShortString();
        }
        return "";
    }

    /**
     * The static accessors below return the live fields, not copies; getTable, getReportTable,
     * getMainTable and getTableComponent all return the same table, and getCriteria and
     * getCriteriaMap return the same criteria map.
     */
    public static ReportTable getTable(FacturiEmiseReport theFacturiEmiseReport) {
        return theFacturiEmiseReport.table;
    }

    public static Hashtable getCriteria(FacturiEmiseReport theFacturiEmiseReport) {
        return theFacturiEmiseReport.criteria;
    }

    public static Hashtable getCriteriaMap(FacturiEmiseReport theFacturiEmiseReport) {
        return theFacturiEmiseReport.criteria;
    }

    public static RecordModel getTableModel(FacturiEmiseReport theFacturiEmiseReport) {
        return theFacturiEmiseReport.tm;
    }

    public static Vector getData(FacturiEmiseReport theFacturiEmiseReport) {
        return theFacturiEmiseReport.data;
    }

    /**
     * Invoices the pending orders of one online shop, opening one InvoiceDialog per order,
     * collecting notes in messages and writing them to a temp file at the end. It needs a
     * logged-in user and returns without writing anything if no shop is configured, the order list
     * is missing or identifyClients returns false.
     */
    public static void invoiceOnlineOrders(Component parentWindow) {
        final OrderClientResolver resolver = new OrderClientResolver();
        final AppUser delegate = AdministrationPanel.currentUser;

        // The logged-in user acts as the delegate on every invoice, so without one nothing is
        // done.
        if (delegate == null) {
            LoggerFactory$1.errorDialog(parentWindow,
                    "Neautentificat ! ", Messages.confirmare);

            return;
        }

        Vector messages = new Vector();
        OrderRegistry orderRegistry = OrderRegistry.getInstance();
        // The keys are copied into a list only to pick the first one; which shop that is follows
        // the key set's iteration order.
        List shopKeys = new ArrayList(orderRegistry.companyConfigs.keySet());

        // only the first configured shop is invoiced
        if (shopKeys.size() > 0) {
            List orders = null;
            String shopKey = (String) shopKeys.get(0);
            OrderList orderList = OrderRegistry.getInstance().getOrderList(
                    shopKey);

            if (orderList != null) {
                orders = orderList.getOrders();
            } else {
                return;
            }

            // Sorts the shop's own order list in place by retrieval time, before client
            // identification and invoicing.
            Collections.sort(orders, new OrderRetrievedAtComparator());
            if (resolver.identifyClients(messages, shopKey, orders)) {
                for (Iterator it = orders.iterator(); it.hasNext();) {
                    final Order order = (Order) it.next();
                    Vector orderLines = OrderRegistry.getInstance().getOrderLines(order);

                    // Orders without lines are skipped with no message and without being marked.
                    if (orderLines.size() <= 0) {
                        continue;
                    }

                    // Only the first comma-separated phone is used, trimmed and normalized; split
                    // drops trailing empty strings, so a phone made only of commas, such as ",",
                    // gives a zero-length array and the order is skipped.
                    String[] phoneNumbers = order.getClient_phone().split("\\,");

                    if (phoneNumbers.length <= 0) {
                        continue;
                    }

                    String phone = StringUtils.normalizePhone(phoneNumbers[0].trim());
                    String cui = order.getCompanyCUI();

                    // Orders whose company code equals this fixed value are not invoiced, yet they
                    // are still marked invoiced with -1 and noted in messages, so they are not
                    // offered again as pending.
                    if (StringUtils.nullToEmpty(cui).equalsIgnoreCase("36592817")) {
                        messages.add("Order " + order
                                + " ignorat . Acme Systems ! ");
                        OrderRegistry.getInstance().markOrderInvoiced(order, shopKey, messages, -1);
                        continue;
                    }

                    // A null client means no client could be resolved from the order's phone,
                    // email and company fields; unlike the fixed-code case, the order is left
                    // unmarked and the message asks the user to add the client and rerun.
                    Client client = ClientService.getInstance().findOrCreateClient(phone,
                            order.getClient_email(), order.getCompanyName(),
                            order.getCompanyCity(), AppConstants.mainFrame, cui, order.getCompanyJ());

                    if (client == null) {
                        messages.add("Order "
                                + order
                                + " ignorat . Client neidentificat ! Adaugati clientul conform informatiilor de mai sus, si repetati facturarea ! ");
                        continue;
                    }

                    final ResultCallback callback = new OrderInvoicedCallback(order, shopKey, messages, parentWindow);
                    // The shop config's billing-code format is filled with the order id under the
                    // name orderid; for example a format containing #{orderid} with order id 57
                    // yields the same text with 57 in its place.
                    String billingCode = AlephFormatter
                            .str(OrderRegistry.getInstance().companyConfigs.get(shopKey).getCodFacturareFormat())
                            .args("orderid", order.getId()).fmt();
                    String serie = OrderRegistry.getInstance().companyConfigs.get(
                            shopKey).getSerieFacturare();
                    Date invoicedAt = null;

                    // The retrieval date is parsed only if it validates against DateFormats2.DATE;
                    // otherwise, or if parsing still fails, invoicedAt stays null.
                    if (Validators.correctDate(order.getRetrieved_at(),
                            DateFormats2.DATE)) {
                        try {
                            invoicedAt = DateFormats2.DATE.parse(order.getRetrieved_at());
                        } catch (ParseException e) {
                            // invoice date stays unset
                        }
                    }

                    DelegateInfo delegateInfo = InvoiceLogic.getInstance().toDelegate(delegate);
                    // The dialog gets the order lines, client, delegate, billing code, series,
                    // date, order type and remarks, plus the callback that handles this order and
                    // shop.
                    new InvoiceDialog(callback, parentWindow, orderLines, client.getId(),
                            delegate, billingCode, serie, invoicedAt,
                            order.getType(), order.getRemarks(), delegateInfo,
                            1000);

                    // After each dialog, the user first confirms success, which calls
                    // reportUnmarkedOrder, then whether to go on; declining the second prompt ends
                    // the loop, but the messages are still written.
                    if (LoggerFactory$1.showConfirmDialogWithTimeout(
                            "Ati Facturat ok ?", Messages.confirmare, 1000)) {
                        callback.reportUnmarkedOrder();
                    }

                    if (!LoggerFactory$1.showConfirmDialogWithTimeout(
                            "Continuam facturarea ?", Messages.confirmare, 1000)) {
                        break;
                    }
                }

                // Reached whether the loop finished or was broken off, so notes on the orders
                // already handled are saved to erori_facturare_comenzi_online.txt in the temp
                // directory.
                AppConstants.writeMessages(messages,
                        FileUtils.getTempDir() + File.separator + "erori_facturare_comenzi_online.txt",
                        "Facturare efectuata fara erori sau avertizari !");
            }
        }
    }

    public static void downloadAllInvoices(final FacturiEmiseReport report,
            Component component) {
        if (LoggerFactory$1.confirmDialog(component,
                "Toate facturile afisate vor fi descarcate in format tiparibil. Doriti sa continuati",
                Messages.confirmare)) {
            final DoubleHolder holder = new DoubleHolder();
            InvoiceProgressListener callback = new InvoiceProgressListener(holder);
            // Sorting a copy leaves the report's own row order unchanged.
            Vector v = new Vector(report.data);

            Collections.sort(v, new InvoiceIdComparator());
            for (Iterator it = v.iterator(); it.hasNext();) {
                Invoice2 inv = (Invoice2) it.next();
                saveInvoiceToTempFile(callback, inv.id);

            }

            String s = FileUtils.getTempDir() + File.separator
                    + "descarcari_from_db";

            if (holder.value > 0) {
                LoggerFactory$1.errorDialog(component,
                        "Operatie efectuata , dar cu erori la salvare, consultati logul pentru detalii\nFisiere au fost salvate la \""
                                + s + "\"", Messages.atentie);

                return;
            }

            LoggerFactory$1.okDialog(component, "Operatie efectuata. Fisiere au fost salvate la \""
                    + s + "\"", Messages.succes);
        }
    }

    public static void resendToEFactura(FacturiEmiseReport report,
            Component component) {
        if (LoggerFactory$1.confirmDialog(component,
                "Toate facturile afisate vor fi retrimise in E-Factura. Doriti sa continuati",
                Messages.confirmare)) {
            // The answer is inverted: yes means upload every shown invoice now, so
            // manualProcessing is false, and no means validate now and send later, so it is true.
            boolean manualProcessing = !LoggerFactory$1
                    .confirmDialog(AppConstants.mainFrame,
                            "Alege DA pentru incarcare ACUM TOATE facturile afisate in ANAF , sau NU pt validare acum toate si trimitere ulterioara",
                            Messages.atentie);

            // Passing a new Vector means later changes to the report's row list do not alter the
            // batch handed to exportBulkEFactura.
            Vector v = new Vector(report.data);

            InvoiceLogic.getInstance().exportBulkEFactura(v,
                    manualProcessing);
        }
    }

    public static Vector getDataList(FacturiEmiseReport theFacturiEmiseReport) {
        return theFacturiEmiseReport.data;
    }

    public static ReportAction getAction(
            FacturiEmiseReport theFacturiEmiseReport) {
        return theFacturiEmiseReport.action;
    }

    public static InvoiceLogic getLogic(
            FacturiEmiseReport theFacturiEmiseReport) {
        return theFacturiEmiseReport.logic;
    }

    public static int getWhatToPrint(
            FacturiEmiseReport theFacturiEmiseReport) {
        return theFacturiEmiseReport.whatToPrint;
    }

    public static ReportTable getReportTable(
            FacturiEmiseReport theFacturiEmiseReport) {
        return theFacturiEmiseReport.table;
    }

    public static ReportTable getMainTable(
            FacturiEmiseReport theFacturiEmiseReport) {
        return theFacturiEmiseReport.table;
    }

    public static void downloadInvoiceFromDb(
            InvoiceProgressCallback theInvoiceProgressCallback, int theId) {
        FacturiEmiseReport.saveInvoiceToTempFile(theInvoiceProgressCallback,
                theId);
    }

    public static ReportTable getTableComponent(
            FacturiEmiseReport theFacturiEmiseReport) {
        return theFacturiEmiseReport.table;
    }

    public static ClientComboModel getClientsComboModel(
            FacturiEmiseReport theFacturiEmiseReport) {
        return theFacturiEmiseReport.clientsComboModel;
    }

    public static JComboBox getSocietatiCombo(
            FacturiEmiseReport theFacturiEmiseReport) {
        return theFacturiEmiseReport.societati;
    }

    public static JComboBox getAgentiCombo(
            FacturiEmiseReport theFacturiEmiseReport) {
        return theFacturiEmiseReport.agenti;
    }

    public static JLabel getTotalLabel(
            FacturiEmiseReport theFacturiEmiseReport) {
        return theFacturiEmiseReport.totalLabel;
    }

    public static JLabel getTotalTVALabel(
            FacturiEmiseReport theFacturiEmiseReport) {
        return theFacturiEmiseReport.totalTVALabel;
    }

    public static JLabel getTotalGeneralLabel(
            FacturiEmiseReport theFacturiEmiseReport) {
        return theFacturiEmiseReport.totalGeneralLabel;
    }

    public static Hashtable getPrintCriteria(
            FacturiEmiseReport theFacturiEmiseReport) {
        return theFacturiEmiseReport.printCriteria;
    }
}
