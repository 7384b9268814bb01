/*
 * Form for creating or editing a company client. setData fills every widget from the given
 * ClientPersJuridica, or from a blank one for any other value, and in that case clears the
 * remembered client. save checks the name and the numeric fields, copies the widgets into the
 * remembered or a new client and stores it through ClientService. It then writes each VAT group
 * membership from its checkbox, records the returned id, resets the form and runs every save
 * listener in order. The nested Fields, AddressForm and CompanyForm each have a fill method that
 * reads a map keyed by CompanyField.
 */
package ro.ixsanix.clienti.gui;

import com.j256.ormlite.logger.LoggerFactory$1;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import net.miginfocom.swing.MigLayout;
import ro.ixsanix.clienti.ClientPersJuridica;
import ro.prinezo.utils.noarch.Validators;
import unnamed.AmountFormatter;
import unnamed.AppUser;
import unnamed.ClientService;
import unnamed.CompanyDirectoryLookupAction;
import unnamed.CompanyField;
import unnamed.ContactVerifyAction;
import unnamed.CountryService;
import unnamed.FinancialDetailsPanel;
import unnamed.Messages;
import unnamed.PanelCallback;
import unnamed.PersJuridicaRefreshCallback;
import unnamed.PersJuridicaSaveCallback;
import unnamed.CompanyFieldsCallback;
import unnamed.VatFlagListener;

public class PersJuridicaAddEditPanel extends JPanel {

    /**
     * Maps each VAT checkbox label to the client group it sets. Insertion order fixes the order of
     * the checkboxes and of the group updates.
     */
    static final Map<String, String> VAT_GROUPS = new LinkedHashMap<>();

    static {
        VAT_GROUPS.put("Platitor TVA", "pers_juridice_groups_platitor_tva");
        VAT_GROUPS.put("Aplica TVA la incasare", "pers_juridice_groups_tvaincasare");
    }

    /**
     * Id returned by the last successful save; it stays -1 until a save succeeds.
     */
    public int newClientId = -1;

    /**
     * Fields.fill hands its whole map to this VatFlagListener, which is given this panel.
     */
    private final Fields fields = new Fields(new VatFlagListener(this));

    private final AddressForm addressForm = new AddressForm();

    private final CompanyForm companyForm = new CompanyForm();

    private final VatPanel vatPanel = new VatPanel();

    private final FinancialDetailsPanel financial = new FinancialDetailsPanel();

    /**
     * Run in order after each successful save. The two callbacks added by the constructor come
     * before any listener added through addSaveListener.
     */
    private final Vector<PanelCallback> saveListeners = new Vector<>();

    /**
     * The client being edited, or null when the form creates a new client.
     */
    private ClientPersJuridica client;

    public PersJuridicaAddEditPanel() {
        // Three columns: a label, a growing field and an optional button.
        super(new MigLayout("", "[][grow, fill][]"));
        add(new JLabel("CUI"));
        add(fields.cuiField);
        JButton lookup = new JButton("Cauta dupa CUI");
        lookup.addActionListener(new CompanyDirectoryLookupAction(this, this));
        add(lookup, "wrap");
        row("Denumire", companyForm.nameField);
        row("Nr. Reg. Com.", companyForm.regComField);
        row("Banca", companyForm.bankField);
        row("IBAN", companyForm.ibanField);
        row("Localitate", addressForm.cityField);
        row("Adresa", addressForm.streetField);
        row("Judet", addressForm.countyField);
        row("Tara", companyForm.countryCombo);
        row("Telefon mobil", fields.telMobilField);
        add(new JLabel("Email"));
        add(fields.emailField);
        JButton verify = new JButton("Verifica");
        verify.addActionListener(new ContactVerifyAction(this, this));
        add(verify, "wrap");
        add(vatPanel, "skip, span 2, wrap");
        add(financial, "skip, span 2, wrap");
        JButton save = new JButton(Messages.salveaza);
        save.addActionListener(e -> save());
        add(save, "skip");
        saveListeners.add(new PersJuridicaRefreshCallback(this));
        saveListeners.add(new PersJuridicaSaveCallback(this, CountryService.getInstance()));
        // Starts as an empty form for a new client.
        setData(null);
    }

    private void row(String label, java.awt.Component field) {
        add(new JLabel(label));
        add(field, "wrap");
    }

    public void setData(Object value) {
        // Any value that is not a ClientPersJuridica, including null, switches the form to
        // new-client mode.
        client = value instanceof ClientPersJuridica ? (ClientPersJuridica) value : null;
        // For a new client, a fresh ClientPersJuridica supplies the defaults shown.
        ClientPersJuridica shown = client != null ? client : new ClientPersJuridica();
        fields.cuiField.setText(shown.getCui());
        fields.emailField.setText(shown.getEmail());
        fields.telMobilField.setText(shown.getPhone());
        companyForm.setCompany(shown);
        companyForm.setCountry(CountryService.getInstance().getCode(shown.getIdCountry()));
        addressForm.cityField.setText(shown.getCity());
        addressForm.streetField.setText(shown.getAddress1());
        addressForm.countyField.setText(shown.getCounty());
        for (Map.Entry<String, String> flag : VAT_GROUPS.entrySet()) {
            // A new client gets every VAT flag cleared, with no group lookup.
            vatPanel.setFlag(flag.getKey(), client != null && ClientService.getInstance().isInGroup(client.getId(), flag.getValue()));
        }
        // the first agent unless the client has another
        financial.agenti.setSelectedIndex(financial.agenti.getItemCount() > 0 ? 0 : -1);
        // The loop does not break, so if several agents match, the last match wins. An id with no
        // match keeps the first agent selected.
        for (int i = 0; i < financial.agenti.getItemCount(); i++) {
            if (((AppUser) financial.agenti.getItemAt(i)).id == shown.getIdAgent()) {
                financial.agenti.setSelectedIndex(i);
            }
        }
        financial.nrZileScadenta.setText(String.valueOf(shown.getDueDays()));
        financial.credit.setText(AmountFormatter.format(shown.getCredit()));
        financial.garantie.setText(AmountFormatter.format(shown.getGuarantee()));
        financial.observatii.setText(shown.getObservatii());
    }

    public void addSaveListener(PanelCallback listener) {
        saveListeners.add(listener);
    }

    void save() {
        // A blank or whitespace-only name stops the save before any other check or write.
        if (companyForm.nameField.getText().trim().isEmpty()) {
            LoggerFactory$1.errorDialog(this, "Completati denumirea", Messages.nuPotContinua);
            return;
        }
        String days = financial.nrZileScadenta.getText().trim();
        String credit = financial.credit.getText().trim();
        String guarantee = financial.garantie.getText().trim();
        // All three numbers are checked before anything is copied, so a bad entry leaves the
        // client object untouched. The parseInt and parseDouble calls below depend on this check.
        if (!Validators.correctInteger(days) || !Validators.correctDouble(credit) || !Validators.correctDouble(guarantee)) {
            LoggerFactory$1.errorDialog(this, Messages.valoareIncorecta, Messages.nuPotContinua);
            return;
        }
        // When editing, the object passed to setData is changed in place, so its fields hold the
        // new values even if the store below fails.
        ClientPersJuridica saved = client != null ? client : new ClientPersJuridica();
        saved.setCui(fields.cuiField.getText().trim());
        saved.setEmail(fields.emailField.getText().trim());
        saved.setPhone(fields.telMobilField.getText().trim());
        saved.setCompanyName(companyForm.nameField.getText().trim());
        saved.setJ(companyForm.regComField.getText().trim());
        saved.setBank(companyForm.bankField.getText().trim());
        saved.setBankIban(companyForm.ibanField.getText().trim());
        // The selected country code is turned back into a country id.
        saved.setIdCountry(CountryService.getInstance().getId((String) companyForm.countryCombo.getSelectedItem()));
        saved.setCity(addressForm.cityField.getText().trim());
        saved.setAddress1(addressForm.streetField.getText().trim());
        saved.setCounty(addressForm.countyField.getText().trim());
        saved.setIdAgent(financial.getSelectedAgentId());
        saved.setDueDays(Integer.parseInt(days));
        saved.setCredit(Double.parseDouble(credit));
        saved.setGuarantee(Double.parseDouble(guarantee));
        saved.setObservatii(financial.observatii.getText().trim());
        // A negative id means the store failed. The VAT groups, newClientId, the form and the
        // listeners are then left as they were.
        int id = ClientService.getInstance().save(saved);
        if (id < 0) {
            LoggerFactory$1.errorDialog(this, Messages.operatieEsuata, Messages.eroare);
            return;
        }
        // The memberships use the returned id, which for a new client exists only after the save.
        for (Map.Entry<String, String> flag : VAT_GROUPS.entrySet()) {
            ClientService.getInstance().setInGroup(id, flag.getValue(), vatPanel.flags.get(flag.getKey()).isSelected());
        }
        newClientId = id;
        // This clears client, so the next save creates a new client unless setData is called again
        // with an existing one.
        setData(null);
        for (PanelCallback listener : saveListeners) {
            listener.execute();
        }
    }

    public static Fields getFields(PersJuridicaAddEditPanel panel) {
        return panel.fields;
    }

    public static AddressForm getAddressForm(PersJuridicaAddEditPanel panel) {
        return panel.addressForm;
    }

    public static CompanyForm getCompanyForm(PersJuridicaAddEditPanel panel) {
        return panel.companyForm;
    }

    public static VatPanel getVatPanel(PersJuridicaAddEditPanel panel) {
        return panel.vatPanel;
    }

    /**
     * Returns 0 when no existing client is being edited.
     */
    public static int getCompanyId(PersJuridicaAddEditPanel panel) {
        return panel.client != null ? panel.client.getId() : 0;
    }

    public static class Fields {

        public final JTextField cuiField = new JTextField(12);

        public final JTextField emailField = new JTextField();

        public final JTextField telMobilField = new JTextField();

        private final CompanyFieldsCallback flags;

        Fields(CompanyFieldsCallback flags) {
            this.flags = flags;
        }

        /**
         * Only the CUI is copied here, and only when the key is present; the whole map then goes
         * to the callback.
         */
        public void fill(Map map) {
            if (map.containsKey(CompanyField.COMPANY_ID)) {
                cuiField.setText((String) map.get(CompanyField.COMPANY_ID));
            }
            flags.accept(map);
        }
    }

    public static class AddressForm {

        final JTextField cityField = new JTextField();

        final JTextField streetField = new JTextField();

        final JTextField countyField = new JTextField(3);

        public void fill(Map map) {
            // Missing keys blank these fields rather than keeping their old text.
            cityField.setText((String) map.getOrDefault(CompanyField.CITY, ""));
            streetField.setText((String) map.getOrDefault(CompanyField.STREET_NAME, ""));
            countyField.setText((String) map.getOrDefault(CompanyField.COUNTY_CODE, ""));
        }
    }

    public static class CompanyForm {

        final JTextField nameField = new JTextField();

        final JTextField regComField = new JTextField();

        final JTextField bankField = new JTextField();

        final JTextField ibanField = new JTextField();

        /**
         * The country list is read from CountryService once, when the form is built.
         */
        final JComboBox countryCombo = new JComboBox(CountryService.getInstance().getCountries());

        public void fill(Map map) {
            nameField.setText((String) map.getOrDefault(CompanyField.COMPANY_NAME, ""));
            // Defaults to "RO" when the map has no country code.
            setCountry((String) map.getOrDefault(CompanyField.COUNTRY_CODE, "RO"));
        }

        public void setCompany(ClientPersJuridica company) {
            nameField.setText(company.getCompanyName());
            regComField.setText(company.getJ());
            bankField.setText(company.getBank());
            ibanField.setText(company.getBankIban());
        }

        public void setCountry(String code) {
            countryCombo.setSelectedItem(code);
        }
    }

    public static class VatPanel extends JPanel {

        final Map<String, JCheckBox> flags = new LinkedHashMap<>();

        /**
         * One checkbox per VAT_GROUPS label, so setData and save can look each one up by that
         * label.
         */
        VatPanel() {
            for (String label : VAT_GROUPS.keySet()) {
                JCheckBox box = new JCheckBox(label);
                flags.put(label, box);
                add(box);
            }
        }

        /**
         * A label that is not in VAT_GROUPS has no checkbox, so this call throws
         * NullPointerException.
         */
        public void setFlag(String label, boolean on) {
            flags.get(label).setSelected(on);
        }
    }
}
