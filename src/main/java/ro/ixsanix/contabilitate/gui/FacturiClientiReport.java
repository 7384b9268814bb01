/*
 * Swing report panel that lists one client's invoices, sums their amounts and records incoming
 * payments spread over several invoices at once. It also adds or edits a bare invoice header. The
 * filter combo feeds buildSearchCriteria, which stores the client id in searchCriteria. loadData
 * reads that id and fetches the rows, and updateTotals sums them. updatePayment sets a row's
 * amount to collect, and refreshPayments gathers the non-zero rows into plati and fills the
 * payment form. registerPayment later reads that form and plati. registerPayment takes its client
 * from searchCriteria, so it depends on a report having been run first.
 */
package ro.ixsanix.contabilitate.gui;

import com.j256.ormlite.logger.LoggerFactory$1;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;
import java.sql.Timestamp;
import java.util.Comparator;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

import ro.ixsanix.contabilitate.Factura;
import ro.ixsanix.stocks.StockLogic;
import ro.ixsanix.utils.Client;
import ro.ixsanix.utils.reports.AbstractReportPanel;
import ro.ixsanix.utils.users.gui.AdministrationPanel;
import ro.prinezo.utils.noarch.Validators;

import unnamed.ClientService;
import unnamed.DateUtils;
import unnamed.DatedItem;
import ro.ixsanix.notifications.NotificationLogic;
import unnamed.InvoiceParamKeys;
import unnamed.ReceiptSection;
import unnamed.AmountFormatter;
import unnamed.InvoiceLine2;
import unnamed.FooterRow;
import unnamed.AppConstants;
import unnamed.ReportDataSource;
import unnamed.AccountSelector;
import unnamed.DatePanel;
import unnamed.RecordModel;
import unnamed.ClientComboModel;
import unnamed.ClientCombo;
import unnamed.Messages;
import unnamed.ProductService;
import unnamed.CashAmountFormatter;
import unnamed.StringUtils;
import unnamed.ImportOptions;
import unnamed.DbManager;
import unnamed.ExcelRowFormatter;
import unnamed.AddPaymentListener;
import unnamed.ClientReportInterface;
import unnamed.ClientListReloadListener;
import unnamed.UnpaidInvoiceMouseListener;
import unnamed.ExtrasImportListener;
import unnamed.RefreshRunnable;
import unnamed.TableEditListener;
import unnamed.ClientFocusListener;
import unnamed.RevenueAccountListener;
import unnamed.SaveInvoiceListener;
import unnamed.CancelEditListener;
import unnamed.PrintReceiptListener;
import unnamed.CancelPaymentListener;
import unnamed.PaymentCallback;
import unnamed.Invoice2;
import unnamed.InvoiceLogic;

/**
 * The panel builds three tabs (totals, payment, invoice details) plus a client filter. doStuff
 * fills combos that createTotalsPanel creates, so it needs those widgets to exist first.
 */
public class FacturiClientiReport extends AbstractReportPanel {
    public ClientCombo clientiCombo;
    public ClientCombo editFacturaClientiCombo;
    /**
     * Seven columns; "Incasam acum" sits at index 6, the index passed to editableColumns in
     * createTableModel.
     */
    public static final String [] columnNames = {Messages.data, Messages.factura, Messages.codFacturareKey, Messages.total, Messages.incasat, "De incasat", "Incasam acum"};
    /**
     * Holds the chosen client's display text under CLIENT_ID for printing, export and the payment
     * details field. The key is removed when no single client is chosen.
     */
    private Hashtable printCriteria = new Hashtable<Object, Object>();
    /**
     * Holds the chosen client's id under CLIENT_ID, or -1 for all clients. loadData and
     * registerPayment both read it.
     */
    private Hashtable searchCriteria = new Hashtable<Object, Object>();
    private JLabel totalFacturiLabel;
    private JLabel totalIncasatLabel;
    private JLabel totalDeIncasatLabel;
    public  DatePanel plataChooser;
    protected DatePanel chooser;
    /**
     * Read-only for the user: refreshPayments writes the sum of the amounts to collect here, and
     * registerPayment parses it back.
     */
    public JTextField valoarePlata; // plati
    public JTextField detaliiPlata;
    /**
     * Filled by refreshPayments with one "number-amount, " entry per invoice being paid.
     */
    public JTextField anexaPlati;
    // facturi
    public JTextField serieFactura;
    public JTextField total;
    public JTextField totalTVA;
    public JTextField totalGeneral;

    public JTextField actCasaPlati;
    private JButton salveaza;
    private JButton renunta;


    private ClientComboModel clientsComboModel;
    private ClientComboModel editFacturaClientiComboModel;
    public JComboBox tva;
    /**
     * Passed unchanged to addPayment; starts at -1.
     */
    public int tvaId = -1;
    /**
     * Null means saveInvoice inserts a new invoice; edit sets it and resetEditForm clears it, so
     * it also decides the save button label.
     */
    private Factura toEdit = null;
    private ReportDataSource reportInterface;
    /**
     * ReceiptSection entries, one per row with a non-zero amount to collect. refreshPayments
     * rebuilds them and addPayment receives them.
     */
    private Vector plati = new Vector();
    public JComboBox cont;
    private AccountSelector contVenituri;
    /**
     * In full view the tab indexes are 0 totals, 1 payment, 2 invoice details. In simplified view
     * only the payment tab exists, at index 0; refreshPayments and edit depend on this order.
     */
    private JTabbedPane tabs;

    @Override
    public String getName() {
        return "Evidenta clienti";
    }

    /**
     * Sums total, paid and due over every loaded row. Example: rows (100, 30, 70) and (50, 0, 50)
     * show 150, 30 and 120.
     */
    @Override
    public final void updateTotals() {
        double totalFacturi = 0;
        double incasat      = 0;
        double rest         = 0;
        for (int i = 0; i < data.size(); i++) {
            DatedItem item = (DatedItem)data.elementAt(i);
            totalFacturi+=item.totalAmount;
            incasat+=item.paidAmount;
            rest   +=item.amountDue;
        }
        totalFacturiLabel.setText(AmountFormatter.format(totalFacturi));
        totalIncasatLabel.setText(AmountFormatter.format(incasat));
        totalDeIncasatLabel.setText(AmountFormatter.format(rest));

    }

    /**
     * Both sub-panels are always built, even when their tabs are hidden. That way fields such as
     * serieFactura, tva, chooser and cont are never null for doStuff, resetEditForm and
     * registerPayment. The tabs are wrapped in a GridBag panel that stretches them horizontally.
     */
    @Override
    public final JPanel createTotalsPanel() {
        tabs = new JTabbedPane();
        JPanel totals = new JPanel(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        c.insets = new Insets(2, 2, 2, 2);
        c.gridheight = 1;
        c.gridwidth  = 1;
        c.weightx = 1;
        c.weighty = 1;
        c.anchor = GridBagConstraints.CENTER;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.gridy = 0; c.gridx = 0;
        totals.add(new JLabel("Total facturi"), c);
        c.gridx++;
        totalFacturiLabel = new JLabel("");
        totals.add(totalFacturiLabel, c);
        c.gridx++;
        totals.add(new JLabel(Messages.incasat), c);
        c.gridx++;
        totalIncasatLabel = new JLabel("");
        totals.add(totalIncasatLabel, c);
        c.gridx++;
        totals.add(new JLabel("De incasat"), c);
        c.gridx++;
        totalDeIncasatLabel = new JLabel("");
        totals.add(totalDeIncasatLabel, c);
        if (!isSimplifiedView())
            tabs.add("Totaluri", totals);
        tabs.add("Incasare", createPaymentPanel());
        JPanel facturaPanel = createFacturaPanel();
        if (!isSimplifiedView())
            tabs.add("Detalii factura", facturaPanel);

        JPanel all = new JPanel(new GridBagLayout());
        GridBagConstraints cAll = new GridBagConstraints();
        cAll.insets = new Insets(2, 2, 2, 2);
        cAll.gridheight = 1;
        cAll.gridwidth  = 1;
        cAll.weightx = 1;
        cAll.weighty = 1;
        cAll.anchor = GridBagConstraints.CENTER;
        cAll.fill = GridBagConstraints.HORIZONTAL;
        cAll.gridy = 0; cAll.gridx = 0;
        all.add(tabs, cAll);
        return all;
    }

    /**
     * Passed as the series argument to addPayment; this class returns an empty string, and the
     * method is not final, so a subclass can supply another.
     */
    public String getReceiptSeries() {
        return "";
    }

    /**
     * False here, so every tab and button is shown; a subclass returning true hides the totals
     * tab, invoice tab, account combo, receipt button and statement import.
     */
    public boolean isSimplifiedView() {
        return false;
    }

    /**
     * Two rows: act, amount, account and date on the first; annex, explanations and buttons on the
     * second. The account combo is created even when it is not added, because doStuff fills it and
     * registerPayment reads it.
     */
    private JPanel createPaymentPanel() {
        JPanel p = new JPanel(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        c.insets = new Insets(2, 2, 2, 2);
        c.gridheight = 1;
        c.gridwidth  = 1;
        c.weightx = 1;
        c.weighty = 0;
        c.anchor = GridBagConstraints.CENTER;
        c.fill = GridBagConstraints.HORIZONTAL;

        c.gridx = 0;
        c.gridy = 0;

        c.weightx = 0;
        p.add(new JLabel("Act casa"), c);
        c.gridx++;
        c.weightx = 1;
        actCasaPlati = new JTextField(25);
        p.add(actCasaPlati, c);

        c.gridx++;
        c.weightx = 0;
        p.add(new JLabel("Valoare incasare"), c);
        c.gridx++;
        c.weightx = 1;
        valoarePlata = new JTextField(25);
        valoarePlata.setEditable(false);
        p.add(valoarePlata, c);

        cont = new JComboBox();
        if (!isSimplifiedView()) {
            c.gridx++;
            c.weightx = 0;
            p.add(cont, c);
        }

        c.gridx++;
        c.weightx = 1;
        c.gridwidth = 2;
        plataChooser = new DatePanel("Alege data incasarii");
        p.add(plataChooser, c);
        c.gridwidth = 1;

        c.gridx = 0;
        c.gridy++;
        c.weightx = 0;
        p.add(new JLabel("Numar anexa"), c);
        c.gridx++;
        c.weightx = 1;
        anexaPlati = new JTextField(25);    
        p.add(anexaPlati, c);

        c.gridx++;
        c.weightx = 0;
        p.add(new JLabel("Explicatii"), c);
        c.gridx++;
        c.weightx = 1;
        detaliiPlata = new JTextField(25);
        p.add(detaliiPlata, c);

        if (!isSimplifiedView()) {
            c.gridx++;
            JButton aprobaChitanta = new JButton("Tipareste chitanta");
            aprobaChitanta.addActionListener(new PrintReceiptListener(this, p));

            p.add(aprobaChitanta, c);
        }

        c.gridx++;
        JButton renutaAproba = new JButton(Messages.renunta);
        renutaAproba.addActionListener(new CancelPaymentListener(this));
        p.add(renutaAproba, c);
        c.gridx++;
        c.weightx = 1;

        JButton adauga = new JButton(Messages.adauga);
        adauga.addActionListener(new AddPaymentListener(this, p));

        p.add(adauga, c);
        if (!isSimplifiedView()) {
            c.gridx++;
            JButton importExtras = new JButton("Import extras de cont");
            importExtras.addActionListener(new ExtrasImportListener(this));
            p.add(importExtras, c);
        }
        p.setBorder(new TitledBorder("Adauga incasare"));
        
        return p;

    }

    /**
     * Static and given the panel explicitly, so listener classes can call it. The checks run in a
     * set order: amount parse, client, account, date. A bad amount reaches the
     * NumberFormatException handler; each other failure returns early without saving.
     */
    static public void registerPayment(FacturiClientiReport me, JPanel fromPanel, PaymentCallback payment, boolean autoReceipt) {
        try {
            // The amount comes from the read-only field filled by refreshPayments, not from direct
            // user typing.
            final double valoare = StringUtils.parseDouble(me.valoarePlata.getText());
            String actCasa = me.actCasaPlati.getText();
            String detalii = me.detaliiPlata.getText();
            String anexa = me.anexaPlati.getText();
            Client c = null;
            // Uses the client of the last report run (searchCriteria), not whatever the filter
            // combo shows now.
            Integer clientId = (Integer)me.searchCriteria.get(InvoiceParamKeys.CLIENT_ID);
            if (clientId != null)
                 c = ClientService.getInstance().findClientById(clientId);

            if (c == null) {
              LoggerFactory$1.errorDialog(fromPanel, "Alegeti un client si dati Raport", Messages.nuPotContinua);
              return;
            }
            // A specific account must be chosen; the "all" entry is rejected and focus moves to
            // the combo.
            if (!LoggerFactory$1.anythingButAllSelected(me.cont)) {
                LoggerFactory$1.errorDialog(fromPanel, "Alegeti contul destinatie", Messages.nuPotContinua);
                me.cont.requestFocus();
                return;
            }

            int contDestinatie = ((ImportOptions)me.cont.getSelectedItem()).id;
            Date data  = me.plataChooser.getDate();
            // A null date ends the method silently, without an error dialog.
            if (data == null)
                return;
            Hashtable receiptData = null;
            // With automatic receipts, any typed act number is replaced, so the user is asked to
            // confirm when one was entered. Cancelling either dialog aborts with nothing saved.
            if (autoReceipt) {
                if (!me.actCasaPlati.getText().isEmpty() && !LoggerFactory$1.confirmDialog(AppConstants.mainFrame, "Chitantele folosesc generare automata! Ceea ce ati introdus la Act casa nu va fi luat in considerare. Continuati", Messages.atentie)) {
                    return;
                }
                receiptData = InvoiceLogic.chooseReceiptSeries(AppConstants.mainFrame, AdministrationPanel.Settings.receiptType);
                if (receiptData == null) {
                    return;
                }
                // The act becomes series and number joined by a space, e.g. series "A" and number
                // "15" give "A 15".
                actCasa = receiptData.get("serie_chitanta") + " " + receiptData.get("numar_chitanta");
            }

            // A zero amount writes nothing, yet the form is still cleared and the data reloaded
            // below.
            if (valoare != 0) {
                boolean inBook = false;
                // inBook is true for every whatToPrint value except 3.
                if (me.whatToPrint != 3) {
                    inBook = true;
                }
                String serie = me.getReceiptSeries();
                DbManager.getInstance().addPayment(valoare, actCasa, anexa, detalii, contDestinatie, data, me.plati, inBook, me.tvaId, serie);
                // The callback runs only after addPayment returns, and the automatic receipt is
                // created after the callback.
                payment.onPayment(actCasa, valoare, anexa, data,  c);
                if (receiptData != null) {
                    // the receipt at the default cash register
                    InvoiceLogic.getInstance().createReceipt(valoare, (String) receiptData.get("serie_chitanta"),
                            Integer.parseInt((String) receiptData.get("numar_chitanta")), 0, clientId);
                }
            }
            // Reload and clear the form, so the next payment starts empty.
            me.refreshData();
            me.actCasaPlati.setText("");
            me.valoarePlata.setText("");
            me.detaliiPlata.setText("");
            me.anexaPlati.setText("");
        } catch (NumberFormatException nfe) {
            LoggerFactory$1.errorDialog(fromPanel, "Valoare incorecta", Messages.nuPotContinua);

        }
    }

    /**
     * The base reload runs first; RefreshRunnable is queued on the event thread, so it runs after
     * the current event finishes.
     */
    @Override
    public final void refreshData() {
        super.refreshData();
        SwingUtilities.invokeLater(new RefreshRunnable(this));

    }

    @Override
    public final RecordModel createTableModel() {
        // Keeps the model in the inherited tm field as well as returning it; edits go through
        // TableEditListener.
        tm =  new RecordModel(columnNames, AmountFormatter.editableColumns(6), new TableEditListener(this));
        return tm;
    }

    /**
     * Rounds to two decimals first (12.3456 becomes 12.35), so the stored amount matches what is
     * shown. It keeps the database result as paymentData, which refreshPayments copies into
     * ReceiptSection.details, then rebuilds the payment form.
     */
    public final void updatePayment(double valoare, DatedItem item) {
        double toUpdate = CashAmountFormatter.round(valoare,2);
        item.paymentData = DbManager.getInstance().updateInvoicePayment(item.id, toUpdate, whatToPrint);
        item.payNow = toUpdate;
        refreshPayments();
    }

    /**
     * The start and end dates are ignored; only the client matters. For "all" it stores -1 rather
     * than removing the key, because loadData unboxes the value and a null would fail there.
     */
    @Override
    public final Hashtable buildSearchCriteria(Date start, Date end) {
        Object client = clientiCombo.getSelectedItem();
        if (LoggerFactory$1.anythingButAllSelected(clientiCombo)) {
            Client clientObject = (Client)client;
            this.searchCriteria.put(InvoiceParamKeys.CLIENT_ID, clientObject.getId());
            this.printCriteria.put(InvoiceParamKeys.CLIENT_ID, clientObject.toString());
        } else {
            this.searchCriteria.put(InvoiceParamKeys.CLIENT_ID, -1);
            this.printCriteria.remove(InvoiceParamKeys.CLIENT_ID);
        }
        return this.searchCriteria;
    }

    /**
     * Null: no custom column sorting.
     */
    @Override
    public final Comparator getColumnComparator(int col) {
        return null;
    }

    /**
     * Checks run in order: series text, total, VAT total, grand total, then the series again as an
     * integer. A non-numeric series is only reported after the three totals pass, and that check
     * also clears the field. The series text becomes the invoice number via Integer.parseInt.
     */
    public void saveInvoice(Component fromComponent) {
        if (!Validators.correctString(serieFactura.getText())) {
            LoggerFactory$1.errorDialog(fromComponent, "Completati seria", Messages.nuPotContinua);
            serieFactura.requestFocus();
            return;
        }
        String totalString = total.getText();
        if (!Validators.correctDouble(totalString)) {
            LoggerFactory$1.errorDialog(fromComponent, "Completati totalul", Messages.nuPotContinua);
            total.requestFocus();
            return;
        }
        double valoare = StringUtils.parseDouble(totalString);

        totalString = totalTVA.getText();
        if (!Validators.correctDouble(totalString)) {
            LoggerFactory$1.errorDialog(fromComponent, "Completati total TVA", Messages.nuPotContinua);
            totalTVA.requestFocus();
            return;
        }
        double valoareTVA = StringUtils.parseDouble(totalString);


        totalString = totalGeneral.getText();
        if (!Validators.correctDouble(totalString)) {
            LoggerFactory$1.errorDialog(fromComponent, "Completati total general", Messages.nuPotContinua);
            totalGeneral.requestFocus();
            return;
        }
        double valoareTotal = StringUtils.parseDouble(totalString);

        String text = serieFactura.getText();
        String numar    = "";

        if (!Validators.correctInteger(text)) {
            LoggerFactory$1.errorDialog(fromComponent, "Numar factura incorect", Messages.nuPotContinua);
            serieFactura.setText("");
            serieFactura.requestFocus();
            return;
        }
        numar = text;

        if (!(editFacturaClientiCombo.getSelectedItem() instanceof Client)) {
            LoggerFactory$1.errorDialog(fromComponent, "Alegeti clientul", Messages.nuPotContinua);
            editFacturaClientiCombo.requestFocus();
            return;
        }
        Client client = (Client)editFacturaClientiCombo.getSelectedItem();
        Date data = chooser.getDate();
        Timestamp dataFactura = new Timestamp(data.getTime());
        // Fixed defaults: payment term 3, no lines, no orders, empty notice and order numbers, not
        // associated, empty remarks.
        int termenPlata = 3;
        Vector orderIds = new Vector();
        String numarAviz = "";
        String numarOrdin = "";
        boolean asociata  = false;
        String observatii = "";




        // Without toEdit a new invoice is inserted. Otherwise the existing id is updated and its
        // stored status is passed back unchanged as details.
        if (toEdit == null) {
            InvoiceLogic.getInstance().insertInvoiceInTransaction(client.getId(), valoare, valoareTVA,
                                valoareTotal, observatii,
                                Integer.parseInt(numar),
                                dataFactura, new Vector<InvoiceLine2>(),
                                -1,
                                dataFactura, termenPlata,
                                orderIds,
                                numarAviz, numarOrdin, asociata, whatToPrint, -1, StockLogic.COMANDA_TYPE.EFECTUAT, "", "", false);
        } else {
            Invoice2 factura = new Invoice2();
            factura.id = toEdit.getId();
            factura.date = dataFactura;
            factura.details = toEdit.getStatus();
            InvoiceLogic.getInstance().updateInvoice(factura, client.getId(), valoare, valoareTVA,
                                                   valoareTotal, observatii,
                                                   Integer.parseInt(numar),
                                                   dataFactura, dataFactura,
                                                    new Vector<InvoiceLine2>(), termenPlata,
                                                    factura.details, numarAviz, numarOrdin, asociata, whatToPrint, -1, StockLogic.COMANDA_TYPE.EFECTUAT, "", false);
        }
        // Listeners receive the invoice properties plus the client id under "id_client_key". The
        // form is then reset to insert mode and the report reloaded.
        Hashtable params = InvoiceLogic.buildNodeProperties(valoareTVA, valoareTotal, observatii, dataFactura, numar, client);
        params.put("id_client_key", client.getId());
        NotificationLogic.getInstance().notifyObjectListeners(0, params);
        resetEditForm();
        refreshData();
    }

    /**
     * Returns the form to insert mode. setSelectedIndex(0) assumes the revenue combo holds at
     * least one item, which loadRevenueAccounts provides.
     */
    public void resetEditForm() {
        serieFactura.setText("");
        totalGeneral.setText("");
        total.setText("");
        totalTVA.setText("");
        chooser.dataChooser.setValue(new Date());
        salveaza.setText(Messages.adauga);
        toEdit = null;

        contVenituri.combo.setSelectedIndex(0);
    }

    /**
     * Rebuilds plati from scratch on each call. Example: rows 101 with 50, 102 with 0 and 103 with
     * 20 give an amount of 70, two entries, and annex text "101-" plus formatted 50, then "103-"
     * plus formatted 20, each followed by ", ".
     */
    public void refreshPayments() {
        double payed = 0;
        plati.clear();
        String anexaPlati = "";
        for (int i = 0; i < data.size(); i++) {
            DatedItem item = (DatedItem)data.elementAt(i);
            // only invoices with an amount to collect now become payments
            if (StringUtils.isZero(item.payNow))
                continue;
            payed += item.payNow;
            anexaPlati += item.number +  "-" + AmountFormatter.format(item.payNow) + ", ";
            ReceiptSection rs = new ReceiptSection();
            rs.id = item.id;
            rs.amount = item.payNow;
            rs.details = (Hashtable) item.paymentData;
            plati.add(rs);
        }
        this.valoarePlata.setText(AmountFormatter.format(payed));
        this.anexaPlati.setText(anexaPlati);
        // set detalii
        String info = (String)printCriteria.get(InvoiceParamKeys.CLIENT_ID);
        detaliiPlata.setText(info);
        // In simplified view only one tab exists, so index 1 throws and the exception is ignored,
        // leaving the single tab shown.
        try {
            tabs.setSelectedIndex(1);        
        } catch (Exception e) {

        }
    }

    /**
     * Fills the VAT and account combos and creates the interface used by printReport and
     * saveReport. It also registers a client-list listener and the table mouse listener, then
     * loads revenue accounts. Printing before this runs has no report interface.
     */
    @Override
    public void doStuff() {
        LoggerFactory$1.replaceItemsForCombo(tva, ProductService.getInstance().getVatRates(), false);
        reportInterface = new ClientReportInterface(this);
        ClientService.getInstance().addListener(new ClientListReloadListener(this), 42);
        Vector accounts = DbManager.getInstance().getAccounts(AdministrationPanel.Settings.accountType);
        LoggerFactory$1.replaceItemsForCombo(cont, accounts, false);

        table.addMouseListener(new UnpaidInvoiceMouseListener(this));
        loadRevenueAccounts();
    }

    @Override
    public final void exportToExcel(File f) {

        // Uses printCriteria so the export carries the client's display text rather than its id.
        writeExcel(f, new ExcelRowFormatter(this), printCriteria);
    }

    @Override
    public final void printReport() {
        print(reportInterface);
    }

    @Override
    public final void saveReport() {
        save(reportInterface);
    }

    /**
     * Three rows: client and VAT; revenue type, number, date and save; then the three totals and
     * cancel. The client combo spans five grid columns, so gridx jumps by five after it. The
     * prototype string only sets the combo's preferred width.
     */
    private JPanel createFacturaPanel() {
        final FacturiClientiReport me = this;
        JPanel p = new JPanel(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        c.insets = new Insets(2, 2, 2, 2);
        c.gridheight = 1;
        c.gridwidth  = 1;
        c.weightx = 1;
        c.weighty = 0;
        c.anchor = GridBagConstraints.CENTER;
        c.fill = GridBagConstraints.HORIZONTAL;

        c.gridx = 0;
        c.gridy = 0;

        c.weightx = 0;
        p.add(new JLabel(Messages.client), c);
        c.gridx++;
        c.weightx = 1;
        c.gridwidth = 5;
        editFacturaClientiComboModel = new ClientComboModel(ClientService.getInstance().getClients());
        editFacturaClientiCombo = new ClientCombo(editFacturaClientiComboModel, true);
        editFacturaClientiCombo.setPrototypeDisplayValue("111111111111111111111111111111111");
        editFacturaClientiCombo.addFocusListener(new ClientFocusListener(this));
        p.add(editFacturaClientiCombo, c);
        c.gridwidth = 1;

        c.gridx+=5;
        c.weightx = 0;
        p.add(new JLabel(Messages.tva), c);
        tva = new JComboBox();
        c.gridx++;
        p.add(tva, c);

        c.gridy++;
        c.gridx = 0;
        c.weightx = 0;
        p.add(new JLabel("Tip venit"), c);
        contVenituri = new AccountSelector(new RevenueAccountListener(this, me));
        c.gridx++;
        c.weightx = 1;
        p.add(contVenituri, c);
        c.gridx++;
        c.weightx = 0;
        p.add(new JLabel("Serie si nr"), c);
        serieFactura = new JTextField(10);
        c.gridx++;
        c.weightx = 1;
        p.add(serieFactura, c);
        c.gridx++;
        c.weightx = 0;
        p.add(new JLabel(Messages.data), c);
        c.gridx++;
        c.weightx = 1;
        chooser = new DatePanel("Alege data", false);
        p.add(chooser, c);
        c.gridx++;
        c.weightx = 0;
        c.gridwidth = 2;
        salveaza = new JButton(Messages.adauga);

        salveaza.addActionListener(new SaveInvoiceListener(this, me));

        p.add(salveaza, c);
        c.gridwidth = 1;
        c.gridy++;
        c.gridx= 0;
        c.weightx = 0;
        p.add(new JLabel(Messages.total), c);
        total = new JTextField(10);
        c.gridx++;
        c.weightx = 1;
        p.add(total, c);
        c.gridx++;
        c.weightx = 0;
        p.add(new JLabel("Total tva"), c);
        totalTVA = new JTextField(10);
        c.gridx++;
        c.weightx = 1;

        p.add(totalTVA, c);
        c.gridx++;
        c.weightx = 0;

        p.add(new JLabel("Total general"), c);
        totalGeneral = new JTextField(10);
        c.gridx++;
        c.weightx = 1;
        p.add(totalGeneral, c);

        c.gridx++;
        c.gridwidth = 2;
        c.weightx = 0;
        renunta = new JButton(Messages.renunta);
        renunta.addActionListener(new CancelEditListener(this));
        p.add(renunta, c);

        return p;
    }

    /**
     * Fills the combo inside the AccountSelector; resetEditForm later selects its first entry.
     */
    private void loadRevenueAccounts() {
        Vector allAccounts = DbManager.getInstance().getRevenueAccounts();
        LoggerFactory$1.replaceItemsForCombo(contVenituri.combo, allAccounts, true);
    }

    @Override
    public final Vector loadData(Hashtable criteria) {
        // The id is -1 when all clients are chosen; documents are fetched up to
        // DateUtils.getEndDate(), and no start date is used.
        int clientId = (Integer)criteria.get(InvoiceParamKeys.CLIENT_ID);
        return InvoiceLogic.getInstance().getDocumentsForDate(clientId, whatToPrint, DateUtils.getEndDate());
    }

    @Override
    public JPanel buildFilterPanel() {
        JPanel form = new JPanel(new MigLayout("", "[][grow]"));
        form.add(new JLabel(Messages.client), "");
        // This model is separate from the edit panel's, so the filter and edit combos select
        // clients independently; both start from the client list as it stands at creation.
        clientsComboModel = new ClientComboModel(ClientService.getInstance().getClients());
        clientiCombo = new ClientCombo(clientsComboModel, true);
        clientiCombo.setPrototypeDisplayValue("111111111111111111111111111111111");
        form.add(clientiCombo, "grow, push, wrap");
        return form;
    }

    @Override
    public final FooterRow getFooterRow() {
        // Null: the table has no footer row.
        return null;
    }

    /**
     * Static accessors give outside classes, such as the listeners, access to the private rows and
     * print criteria.
     */
    public static Vector getData(FacturiClientiReport report) {
        return report.data;
    }

    public static Hashtable getPrintCriteria(FacturiClientiReport report) {
        return report.printCriteria;
    }

    /**
     * Fills the invoice form from an existing invoice and switches to edit mode: toEdit is set and
     * the save button reads modifica. The details tab, index 2, is selected only when three tabs
     * exist, which happens only in full view.
     */
    public static void edit(FacturiClientiReport report, Invoice2 invoice) {
        report.toEdit = new Factura(invoice.id, invoice.status);
        report.editFacturaClientiCombo.setSelectedItem(ClientService.getInstance().findClientById(invoice.getClientId()));
        report.serieFactura.setText(String.valueOf(invoice.number));
        report.total.setText(AmountFormatter.format(invoice.value));
        report.totalTVA.setText(AmountFormatter.format(invoice.totalVat));
        report.totalGeneral.setText(AmountFormatter.format(invoice.grandTotal));
        report.chooser.setDate(invoice.date);
        report.salveaza.setText(Messages.modifica);
        if (report.tabs.getTabCount() > 2) {
            report.tabs.setSelectedIndex(2);
        }
    }

}
