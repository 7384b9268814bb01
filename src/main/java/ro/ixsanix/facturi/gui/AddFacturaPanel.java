/*
 * Builds a Swing form for writing or editing one invoice: header fields, an entry row for adding
 * lines, a read-only table of the lines, and running totals. Lines are stored as InvoiceLine2
 * objects in itemsTm.data. Every add or remove rewrites that vector and then calls
 * recalculateTotals, which refreshes the total fields that save and print read. save inserts a new
 * invoice, or updates the one given to edit, then reports the id to the callback and the action.
 * Tipareste saves first, then print builds and sends the document and stores its uploaded file id
 * against the invoice. Only the workspace constructor calls initialize, so panels made with the
 * other constructors show empty client, product, depot and series lists until initialize or edit
 * runs.
 */
package ro.ixsanix.facturi.gui;

import com.j256.ormlite.logger.LoggerFactory$1;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.Timer;
import mseries.ui.MDateEntryField;
import ro.ixsanix.clienti.ClientPersFizica;
import ro.ixsanix.clienti.ClientPersJuridica;
import ro.ixsanix.nomenclatura.Categorie;
import ro.ixsanix.nomenclatura.Product;
import ro.ixsanix.stocks.StockLogic;
import ro.ixsanix.utils.Client;
import ro.ixsanix.utils.tva.Tva;
import unnamed.AddDelegateDialog;
import unnamed.AmountFormatter;
import unnamed.AppConstants;
import unnamed.AppUser;
import unnamed.Cache;
import unnamed.CacheKeys;
import unnamed.ClientCombo;
import unnamed.ClientComboModel;
import unnamed.ClientService;
import unnamed.ConfigService;
import unnamed.DateUtils;
import unnamed.DelegateInfo;
import unnamed.ErrorLogger;
import unnamed.Invoice2;
import unnamed.InvoiceLine2;
import unnamed.InvoiceLogic;
import unnamed.Magazie;
import unnamed.Messages;
import unnamed.ProductService;
import unnamed.RecordModel;
import unnamed.ReportAction;
import unnamed.ResultCallback;
import unnamed.RowDataSource;
import unnamed.StringUtils;
import unnamed.TransactionManager;
import unnamed.Valuta;

public class AddFacturaPanel extends JPanel {

    /**
     * The seven headers line up, by position, with the seven cells built in getValueAt.
     */
    public static final String[] columnNames = {"Produs", "Cantitate", "Pret cu TVA", "Cota TVA", "Valoare", Messages.tva, Messages.total};

    public JComboBox magazii = new JComboBox();
    public JComboBox serii = new JComboBox();
    public JTextField numar = new JTextField(8);
    public MDateEntryField data = new MDateEntryField();
    /**
     * Both save and print read this as a whole number of days by parsing "0" plus the text, so an
     * empty field gives 0 days and "15" parses as "015", which is 15.
     */
    public JTextField zileScadenta = new JTextField("30", 4);
    public JComboBox status = new JComboBox(InvoiceLogic.getStatusNames());
    public JTextField modPlata = new JTextField(15);
    public JTextField codFacturare = new JTextField(10);
    public JComboBox delegat = new JComboBox();
    public JTextField observatii = new JTextField(30);
    public ClientComboModel clientsModel = new ClientComboModel(new Vector());
    public ClientCombo clienti = new ClientCombo(clientsModel, true);
    public ClientComboModel productsModel = new ClientComboModel(new Vector());
    public ClientCombo produse = new ClientCombo(productsModel, true);
    public JTextField cantitate = new JTextField("1", 6);
    public JTextField pret = new JTextField(8);
    public JLabel totalLabel = new JLabel(), tvaLabel = new JLabel(), totalGeneralLabel = new JLabel();
    public JButton salveaza = new JButton("Salveaza"), tipareste = new JButton("Tipareste");
    /**
     * Its data vector holds only InvoiceLine2 objects, and save, print and recalculateTotals read
     * it directly.
     */
    public RecordModel itemsTm;

    /**
     * After a successful save this is called with the invoice being edited, which is null for a
     * new invoice.
     */
    public ReportAction action;
    /**
     * Its id is stored as the invoice's agent, or -1 when no issuer is set.
     */
    public AppUser emitent;
    /**
     * It is disposed once printing finishes, and it is passed on as the owner of the new-delegate
     * dialog.
     */
    public JDialog parentDialog;
    /**
     * Print sends its code as the currency, or "RON" when it is null.
     */
    public Valuta valutaSelectata;
    public Timer tiparesteFacturaAutoclickTimer;

    /**
     * It receives the id of each successfully saved invoice.
     */
    private ResultCallback resultCallback;
    /**
     * initialize reselects this client, so it must be set before initialize runs.
     */
    private Client client;
    /**
     * When this is non-null, save updates this invoice instead of inserting a new one; it is reset
     * to null after each successful save.
     */
    private Invoice2 edited;
    /**
     * These are sums cached by recalculateTotals; save and print use them as they are, without
     * summing the lines again.
     */
    private double total, totalTva, totalGeneral;

    /**
     * This is the only constructor that loads the lists and proposes a number straight away.
     */
    public AddFacturaPanel(EasySellFacturiPanel workspace) {
        build();
        initialize();
    }

    /**
     * The print criteria are not used, and nothing is loaded until initialize or edit is called.
     */
    public AddFacturaPanel(Component parent, Hashtable printCriteria) {
        build();
    }

    public AddFacturaPanel(Component parent, ResultCallback resultCallback) {
        this.resultCallback = resultCallback;
        build();
    }

    /**
     * Creates the table model, lays out the three areas and wires every listener, but loads no
     * data.
     */
    private void build() {
        // The table is read-only: edits are refused and setValueAt ignores them, so lines change
        // only through the add and remove buttons.
        itemsTm = new RecordModel(columnNames, new Vector(), new RowDataSource() {
            @Override
            public void setValueAt(Object value, int row, int column, Vector data) {
            }

            @Override
            public boolean isCellEditable(int row, int column) {
                return false;
            }

            @Override
            public Object getValueAt(int row, int column, Vector data) {
                // Builds all seven cells and returns the one at the requested column; a vatFactor
                // of 1.19 shows as 19 (formatted) followed by "%".
                InvoiceLine2 l = (InvoiceLine2) data.elementAt(row);
                Object[] cells = {l.getDescription(), AmountFormatter.format(l.quantity), AmountFormatter.format(l.unitPriceWithVat),
                        AmountFormatter.format((l.vatFactor - 1) * 100) + "%", AmountFormatter.format(l.totalValue), AmountFormatter.format(l.vatAmount),
                        AmountFormatter.format(l.totalWithVat)};
                return cells[column];
            }
        });
        // Zero rows with four columns lets the grid grow as needed, placing two label/field pairs
        // on each row.
        JPanel form = new JPanel(new GridLayout(0, 4, 4, 2));
        Object[] fields = {"Client", clienti, "Serie", serii, "Numar", numar, Messages.data, data, "Zile scadenta", zileScadenta, Messages.status,
                status, "Mod plata", modPlata, "Cod facturare", codFacturare, "Delegat", delegat, "Observatii", observatii, "Gestiune", magazii};
        for (Object f : fields) {
            // Strings become labels and every other entry is added as a component.
            form.add(f instanceof String ? new JLabel((String) f) : (Component) f);
        }
        // The series combo is editable so a new series can be typed; choosing or typing one
        // proposes the next number for it.
        serii.setEditable(true);
        serii.addActionListener(e -> proposeNumber());
        // The delegate combo is editable so a name can be typed; print then builds a fresh
        // DelegateInfo from the typed text.
        delegat.setEditable(true);
        JButton delegatNou = new JButton("Delegat nou");
        form.add(delegatNou);
        delegatNou.addActionListener(e -> {
            // Only company clients get delegates, so the button does nothing for other clients.
            if (clienti.getSelectedItem() instanceof ClientPersJuridica) {
                new AddDelegateDialog(this, parentDialog, AppConstants.mainFrame, (ClientPersJuridica) clienti.getSelectedItem(), delegat);
            }
        });
        clienti.addActionListener(e -> {
            // Choosing a company reloads its delegates; choosing any other client leaves the
            // previous list as it was.
            if (clienti.getSelectedItem() instanceof ClientPersJuridica) {
                LoggerFactory$1.replaceItemsForCombo(delegat, InvoiceLogic.getDelegates(((Client) clienti.getSelectedItem()).getId()), false);
            }
        });
        // the client picker beside the client list: the client picked or added there becomes the invoice's, in the list
        JButton alegeClient = new JButton("Alege client");
        alegeClient.addActionListener(e -> {
            unnamed.ClientPickerDialog picker = new unnamed.ClientPickerDialog(this);
            picker.setVisible(true);
            // A positive id means a client was picked; the list is reloaded first so that a newly
            // added client can be found and selected.
            if (picker.clientId > 0) {
                clientsModel.setClients(ClientService.getInstance().getClients());
                clienti.setSelectedItem(ClientService.getInstance().findClientById(picker.clientId));
            }
        });
        JPanel clientPanel = new JPanel(new BorderLayout());
        clientPanel.add(clienti);
        clientPanel.add(alegeClient, BorderLayout.EAST);
        // Adding clienti to clientPanel removes it from the form, as Swing allows one parent, so
        // the panel is put back at index 1, right after the "Client" label.
        form.add(clientPanel, 1);
        JPanel line = new JPanel();
        JButton adauga = new JButton("Adauga linie"), sterge = new JButton("Sterge linie");
        for (Component c : new Component[] {new JLabel("Produs"), produse, new JLabel("Cantitate"), cantitate, new JLabel("Pret cu TVA"), pret, adauga, sterge}) {
            line.add(c);
        }
        JTable table = new JTable(itemsTm);
        produse.addActionListener(e -> {
            // Choosing a product fills in its list price, which the user may then change.
            if (produse.getSelectedItem() instanceof Product) {
                pret.setText(AmountFormatter.format(((Product) produse.getSelectedItem()).getPrice()));
            }
        });
        adauga.addActionListener(e -> addLine());
        sterge.addActionListener(e -> {
            // Removes the selected row, then calls setData so the table redraws and
            // recalculateTotals so the totals drop that line.
            if (table.getSelectedRow() >= 0) {
                itemsTm.data.remove(table.getSelectedRow());
                itemsTm.setData(itemsTm.data);
                recalculateTotals();
            }
        });
        salveaza.addActionListener(e -> {
            // The form is cleared only when save returns a positive id; on failure the entered
            // data stays for correction.
            if (save() > 0) {
                clear();
            }
        });
        tipareste.addActionListener(e -> {
            // The invoice is saved first because print needs its id, and print runs before clear
            // because it reads the form fields and totals.
            int id = save();
            if (id > 0) {
                print(id);
                clear();
            }
        });
        JPanel bottom = new JPanel();
        for (Component c : new Component[] {new JLabel("Total"), totalLabel, new JLabel("TVA"), tvaLabel, new JLabel("Total general"), totalGeneralLabel,
                salveaza, tipareste}) {
            bottom.add(c);
        }
        JPanel top = new JPanel(new BorderLayout());
        top.add(form, BorderLayout.CENTER);
        top.add(line, BorderLayout.SOUTH);
        setLayout(new BorderLayout());
        add(top, BorderLayout.NORTH);
        add(new JScrollPane(table), BorderLayout.CENTER);
        add(bottom, BorderLayout.SOUTH);
    }

    /**
     * Reloads clients, products and depots and reselects the stored client, then proposes a
     * number, sets the date to today and reads the currency from the configuration.
     */
    public void initialize() {
        clientsModel.setClients(ClientService.getInstance().getClients());
        clienti.setSelectedItem(client);
        productsModel.setClients(ProductService.getInstance().getItems());
        LoggerFactory$1.replaceItemsForCombo(magazii, ProductService.getInstance().getDepots(), false);
        // Series are filled only while the combo is empty, so a series typed by the user survives
        // a clear.
        if (serii.getItemCount() == 0) {
            // The setting is a comma-separated list, for example "A,B" gives two series, and it
            // defaults to "F".
            LoggerFactory$1.replaceItemsForCombo(serii, StringUtils.split(ConfigService.getInstance().getValue("serieFacturi", "F"), ','), false);
        }
        proposeNumber();
        data.setValue(new Date());
        valutaSelectata = Valuta.parse(ConfigService.getInstance().getValue("valutaFacturare", ""));
    }

    private void proposeNumber() {
        // Proposes the last number of the selected series plus one, so a last number of 41 gives
        // 42; a negative result from findLastNumber is raised to 0 first, giving 1.
        numar.setText(String.valueOf(Math.max(InvoiceLogic.getInstance().findLastNumber((String) serii.getSelectedItem()), 0) + 1));
    }

    /**
     * Resets the lines and the free-text fields; initialize then proposes a new number and today's
     * date, and reselects the stored client.
     */
    private void clear() {
        itemsTm.setData(new Vector());
        observatii.setText("");
        codFacturare.setText("");
        modPlata.setText("");
        delegat.setSelectedItem(null);
        recalculateTotals();
        initialize();
    }

    public void setLines(Vector<InvoiceLine2> lines, Client client) {
        this.client = client;
        clienti.setSelectedItem(client);
        // The lines are copied into a new Vector, so the caller's vector is not changed by later
        // adds or removes.
        itemsTm.setData(new Vector(lines));
        recalculateTotals();
    }

    public void setDelegate(DelegateInfo delegate) {
        // A null delegate leaves the current selection unchanged.
        if (delegate != null) {
            delegat.setSelectedItem(delegate);
        }
    }

    public void setBillingCode(String billingCode) {
        codFacturare.setText(billingCode);
    }

    public void edit(Invoice2 invoice) {
        edited = invoice;
        // The client is looked up before initialize runs so that initialize selects it; the header
        // fields are filled only afterwards, because initialize would overwrite the number and
        // date.
        client = ClientService.getInstance().findClientById(invoice.clientId);
        initialize();
        serii.setSelectedItem(invoice.series);
        numar.setText(String.valueOf(invoice.number));
        data.setValue(invoice.date);
        status.setSelectedItem(InvoiceLogic.getStatusName(invoice.status));
        codFacturare.setText(StringUtils.nullToEmpty(invoice.billingCode));
        modPlata.setText(StringUtils.nullToEmpty(invoice.paymentDetails));
        observatii.setText(StringUtils.nullToEmpty(invoice.printedNumber));
        setLines(InvoiceLogic.getInstance().getInvoiceLines(invoice.id), client);
    }

    /**
     * A missing product, an unparsable number, a missing category or VAT rate, or a wrong item in
     * the depot combo all throw a RuntimeException, which is caught below and shown as one
     * message.
     */
    private void addLine() {
        Product p = produse.getSelectedItem() instanceof Product ? (Product) produse.getSelectedItem() : null;
        try {
            // Commas are accepted as decimal points, so "2,5" parses as 2.5.
            double quantity = Double.parseDouble(cantitate.getText().trim().replace(',', '.'));
            double price = Double.parseDouble(pret.getText().trim().replace(',', '.'));
            Categorie c = (Categorie) Cache.getInstance().find(CacheKeys.CATEGORIES, p.getIdCategorie());
            Tva t = (Tva) Cache.getInstance().find(CacheKeys.VAT_RATES, c.getIdTva());
            Magazie m = (Magazie) magazii.getSelectedItem();
            // The net unit price is the gross price divided by 1 plus the rate, so 119 at 0.19
            // gives 100; with no depot chosen the line gets depot id 0 and the faraDescarcare
            // name.
            InvoiceLine2 l = InvoiceLogic.buildLineFromRate(quantity, m == null ? 0 : m.id, p.getId(), m == null ? Messages.faraDescarcare : m.name, price,
                    price / (1 + t.getCota()), p.getName(), p.getName(), "", t.getCota());
            itemsTm.data.add(l);
            itemsTm.setData(itemsTm.data);
            recalculateTotals();
        } catch (RuntimeException e) {
            LoggerFactory$1.errorDialog(this, "Alegeti produsul, cantitatea si pretul", Messages.eroare);
        }
    }

    /**
     * Sums the net value, VAT and gross total of every line into the cached fields and their
     * labels; an empty table gives zeros.
     */
    public void recalculateTotals() {
        total = 0;
        totalTva = 0;
        totalGeneral = 0;
        for (Object o : itemsTm.data) {
            InvoiceLine2 l = (InvoiceLine2) o;
            total += l.totalValue;
            totalTva += l.vatAmount;
            totalGeneral += l.totalWithVat;
        }
        totalLabel.setText(AmountFormatter.format(total));
        tvaLabel.setText(AmountFormatter.format(totalTva));
        totalGeneralLabel.setText(AmountFormatter.format(totalGeneral));
    }

    private int save() {
        Client c = clienti.getSelectedItem() instanceof Client ? (Client) clienti.getSelectedItem() : null;
        int number;
        Date date = (Date) data.getValue();
        try {
            // An unparsable number becomes -1, so the check below rejects it, while 0 is accepted.
            number = Integer.parseInt(numar.getText().trim());
        } catch (NumberFormatException e) {
            number = -1;
        }
        // A client, a non-negative number, a date and at least one line are all required before
        // anything is written.
        if (c == null || number < 0 || date == null || itemsTm.data.isEmpty()) {
            LoggerFactory$1.errorDialog(this, "Alegeti clientul, numarul, data si cel putin o linie", Messages.nuPotContinua);
            return -1;
        }
        Timestamp when = new Timestamp(date.getTime());
        Timestamp due = new Timestamp(DateUtils.addDays(date, Integer.parseInt("0" + zileScadenta.getText().trim())).getTime());
        int statusCode = InvoiceLogic.getStatusCode((String) status.getSelectedItem());
        // Status code 2 maps to COMANDA_FERMA, 1 to TEMPORARA, and every other code to EFECTUAT.
        StockLogic.COMANDA_TYPE type = statusCode == 2 ? StockLogic.COMANDA_TYPE.COMANDA_FERMA
                : statusCode == 1 ? StockLogic.COMANDA_TYPE.TEMPORARA : StockLogic.COMANDA_TYPE.EFECTUAT;
        String series = String.valueOf(serii.getSelectedItem());
        int agent = emitent == null ? -1 : emitent.id;
        int id;
        if (edited == null) {
            id = InvoiceLogic.getInstance().insertInvoiceInTransaction(c.getId(), total, totalTva, totalGeneral, series, number, when, itemsTm.data, agent,
                    due, statusCode, new Vector(), observatii.getText().trim(), "", statusCode == 6, 2, -1, type, codFacturare.getText().trim(), modPlata.getText().trim(), false);
        } else {
            // An update keeps the id of the edited invoice, so the result check below only catches
            // a failed insert.
            id = edited.id;
            InvoiceLogic.getInstance().updateInvoice(edited, c.getId(), total, totalTva, totalGeneral, series, number, when, due, itemsTm.data, statusCode,
                    edited.status, observatii.getText().trim(), "", statusCode == 6, 2, -1, type, codFacturare.getText().trim(), false);
        }
        if (id < 0) {
            LoggerFactory$1.errorDialog(this, "Factura nu a fost salvata, consultati logul", Messages.operatieEsuata);
            return -1;
        }
        if (resultCallback != null) {
            resultCallback.setResultCode(id);
        }
        if (action != null) {
            action.perform(edited);
        }
        // Clearing this makes the next save insert a new invoice.
        edited = null;
        return id;
    }

    // Makes the invoice's document, keeps it with the invoice and sends it as the settings say.
    private void print(int id) {
        Client c = (Client) clienti.getSelectedItem();
        // Companies use their company name, register entry and CUI; any other client is cast to a
        // natural person for its CNP and has an empty register entry.
        String name = c instanceof ClientPersJuridica ? ((ClientPersJuridica) c).getCompanyName() : c.toString();
        String code = c instanceof ClientPersJuridica ? ((ClientPersJuridica) c).getCui() : ((ClientPersFizica) c).getCnp();
        String j = c instanceof ClientPersJuridica ? ((ClientPersJuridica) c).getJ() : "";
        Hashtable eFacturaData = new Hashtable();
        eFacturaData.put("Email_from", ConfigService.getInstance().getValue("mail.from", ""));
        eFacturaData.put("Email_to", StringUtils.nullToEmpty(c.getEmail()));
        eFacturaData.put("Mobile", StringUtils.nullToEmpty(c.getPhone()));
        Date date = (Date) data.getValue();
        Object chosen = delegat.getSelectedItem();
        // A DelegateInfo chosen from the list keeps its series, number and issuer; typed text gets
        // an empty DelegateInfo. In both cases the name is taken from the selected item's text.
        DelegateInfo d = chosen instanceof DelegateInfo ? (DelegateInfo) chosen : new DelegateInfo();
        d.name = chosen == null ? "" : chosen.toString();
        // The lambda asks the user before the invoice is sent; a null path means no document was
        // made.
        String path = InvoiceLogic.getInstance().createAndSendInvoice(ConfigService.getInstance().getValue("templateFactura", "template_factura.odt"), name, j,
                code, c.getAddress1(), c.getCounty(), "", "", numar.getText().trim(), unnamed.DateFormats2.DISPLAY_DATE.format(date), itemsTm.data,
                AmountFormatter.format(total), AmountFormatter.format(totalGeneral), AmountFormatter.format(totalTva),
                unnamed.DateFormats2.DISPLAY_DATE.format(DateUtils.addDays(date, Integer.parseInt("0" + zileScadenta.getText().trim()))),
                valutaSelectata == null ? "RON" : valutaSelectata.code, ConfigService.getInstance().getValue("mail.from", ""), c.getEmail(), c.getPhone(),
                observatii.getText(), String.valueOf(serii.getSelectedItem()), "", "", "", "", modPlata.getText(), "", true, "", c.getId(), null, c.getPhone(),
                StringUtils.nullToEmpty(d.name), StringUtils.nullToEmpty(d.series), StringUtils.nullToEmpty(d.number), StringUtils.nullToEmpty(d.issuedBy), eFacturaData, () -> LoggerFactory$1.confirmDialog(this, "Trimitem factura ?", Messages.confirmare), null, id,
                false);
        if (path == null) {
            LoggerFactory$1.errorDialog(this, "Documentul facturii nu a fost facut, consultati logul", Messages.operatieEsuata);
            return;
        }
        // The uploaded file's id is written against the invoice id and committed; the transaction
        // is released in every case, even when the SQL fails and the error is only logged.
        int fileId = InvoiceLogic.getInstance().uploadFile(path);
        try {
            InvoiceLogic.getInstance().getDao().updateFileId.setInt(1, fileId);
            InvoiceLogic.getInstance().getDao().updateFileId.setInt(2, id);
            InvoiceLogic.getInstance().getDao().updateFileId.execute();
            TransactionManager.getInstance().commit();
        } catch (SQLException e) {
            ErrorLogger.logError(this, e);
        } finally {
            TransactionManager.getInstance().release();
        }
        if (parentDialog != null) {
            parentDialog.dispose();
        }
    }
}
