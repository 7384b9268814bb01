/*
 * Swing form that creates or edits an HrContractMunca: company, employee, function, number, dates,
 * type, programme, daily hours and gross salary. The embedding code must set dialogInterface
 * before the buttons are used, because both Save and Cancel close through it. Choosing a company
 * refills the employee list with that company's individuals. After a valid save, bean holds the
 * contract, either the passed-in one changed in place or a new one; after a cancel bean stays
 * null, so callers read it after closing to learn the outcome.
 */
package unnamed;

import com.j256.ormlite.logger.LoggerFactory$1;
import java.awt.Component;
import java.text.ParseException;
import java.util.Date;
import java.util.Vector;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import net.miginfocom.swing.MigLayout;
import ro.ixsanix.clienti.ClientPersFizica;
import ro.ixsanix.clienti.ClientPersJuridica;
import ro.ixsanix.hrSSM.HrContractMunca;
import ro.ixsanix.hrSSM.HrFunctie;
import ro.ixsanix.hrSSM.HrStatusContract;
import ro.ixsanix.hrSSM.HrTipContract;
import ro.ixsanix.hrSSM.HrTipOperatie;
import ro.ixsanix.hrSSM.HrTipProgram;
import ro.prinezo.utils.noarch.Validators;

public class ContractDialog extends JPanel {

    /**
     * Set by the caller; it is closed on Cancel and after a valid save.
     */
    public DialogInterface dialogInterface;

    /**
     * The dialog's result, null until a save succeeds.
     */
    public HrContractMunca bean;

    /**
     * When not null, the form starts filled from this contract and save writes into this same
     * object.
     */
    private final HrContractMunca existing;

    /**
     * Decides the status of a new contract only; it is not used when editing.
     */
    private final HrTipOperatie operation;

    final JComboBox companyCombo = new JComboBox();

    final JComboBox employeeCombo = new JComboBox();

    /**
     * Filled once at construction from HrService, so functions added later need a new dialog.
     */
    final JComboBox functionCombo = new JComboBox(HrService.getInstance().getFunctions());

    final JTextField numberField = new JTextField(10);

    /**
     * Both date fields default to today's date in DISPLAY_DATE format.
     */
    final JTextField dateField = new JTextField(DateFormats2.DISPLAY_DATE.format(new Date()), 10);

    final JTextField startField = new JTextField(DateFormats2.DISPLAY_DATE.format(new Date()), 10);

    final JComboBox typeCombo = new JComboBox(HrTipContract.values());

    final JTextField endField = new JTextField(10);

    final JComboBox programCombo = new JComboBox(HrTipProgram.values());

    final JTextField hoursField = new JTextField("8", 5);

    final JTextField salaryField = new JTextField("0", 10);

    public ContractDialog(HrContractMunca existing, HrTipOperatie operation) {
        super(new MigLayout("", "[][grow, fill]"));
        this.existing = existing;
        this.operation = operation;
        // Only ClientPersJuridica clients are offered as companies; all others are skipped.
        for (Object client : ClientService.getInstance().getClients()) {
            if (client instanceof ClientPersJuridica) {
                companyCombo.addItem(client);
            }
        }
        // Registered after the companies are added but before the existing contract is loaded.
        // Setting its company below therefore fires this listener and refills the employees before
        // the employee is selected.
        companyCombo.addActionListener(e -> showEmployees());
        row("Companie", companyCombo);
        row("Angajat", employeeCombo);
        row("Functie", functionCombo);
        row("Nr. contract", numberField);
        row("Data contract", dateField);
        row("Data incepere", startField);
        row("Tip contract", typeCombo);
        row("Data incetare", endField);
        row("Program", programCombo);
        row("Ore pe zi", hoursField);
        row("Salariu brut", salaryField);
        JButton save = new JButton(Messages.salveaza);
        save.addActionListener(e -> save());
        JButton cancel = new JButton("Renunta");
        cancel.addActionListener(e -> dialogInterface.close());
        add(save, "skip, split 2");
        add(cancel);
        // Fills the employees for the company selected now; the listener was added after the
        // companies, so it has not run yet.
        showEmployees();
        if (existing != null) {
            companyCombo.setSelectedItem(existing.getCompanie());
            employeeCombo.setSelectedItem(existing.getAngajat());
            // Matches by id rather than by object, because the stored function may be a different
            // instance from the list's. With repeated ids the last match wins.
            for (int i = 0; i < functionCombo.getItemCount(); i++) {
                if (((HrFunctie) functionCombo.getItemAt(i)).getId() == existing.getIdFunctie()) {
                    functionCombo.setSelectedIndex(i);
                }
            }
            numberField.setText(existing.getNumarContract());
            // A missing start or begin date falls back to today; a missing end date leaves the
            // field blank.
            dateField.setText(DateFormats2.DISPLAY_DATE.format(existing.getDataStart() != null ? existing.getDataStart() : new Date()));
            startField.setText(DateFormats2.DISPLAY_DATE.format(existing.getDataIncepere() != null ? existing.getDataIncepere() : new Date()));
            endField.setText(existing.getDataStop() != null ? DateFormats2.DISPLAY_DATE.format(existing.getDataStop()) : "");
            typeCombo.setSelectedItem(existing.getTipContract());
            programCombo.setSelectedItem(existing.getTipProgram());
            hoursField.setText(String.valueOf(existing.getOre()));
            salaryField.setText(String.valueOf(existing.getSalariuBrut()));
        }
    }

    private void row(String label, Component field) {
        add(new JLabel(label));
        add(field, "wrap");
    }

    private void showEmployees() {
        Object company = companyCombo.getSelectedItem();
        LoggerFactory$1.replaceItemsForCombo(employeeCombo, company == null ? new Vector()
                : ClientService.getInstance().getForPersJuridica(((ClientPersJuridica) company).getIdPersJuridica()), false);
    }

    void save() {
        String end = endField.getText().trim();
        // A Determinat contract must have an end date. For other types an end date is optional,
        // but it must be valid when typed.
        boolean fixedTerm = typeCombo.getSelectedItem() == HrTipContract.Determinat;
        // All checks run before anything is written, so an invalid form leaves the contract object
        // untouched.
        if (companyCombo.getSelectedItem() == null || employeeCombo.getSelectedItem() == null || functionCombo.getSelectedItem() == null
                || !Validators.correctString(numberField.getText().trim())
                || !Validators.correctDate(dateField.getText().trim(), DateFormats2.DISPLAY_DATE)
                || !Validators.correctDate(startField.getText().trim(), DateFormats2.DISPLAY_DATE)
                || (fixedTerm || !end.isEmpty()) && !Validators.correctDate(end, DateFormats2.DISPLAY_DATE)
                || !Validators.correctDouble(hoursField.getText().trim()) || !Validators.correctDouble(salaryField.getText().trim())) {
            LoggerFactory$1.errorDialog(this, "Completati corect toate campurile (datele ca zz.ll.aaaa; data incetarii la un contract"
                    + " pe perioada determinata)", Messages.nuPotContinua);
            return;
        }
        HrContractMunca contract = existing != null ? existing : new HrContractMunca();
        ClientPersJuridica company = (ClientPersJuridica) companyCombo.getSelectedItem();
        ClientPersFizica employee = (ClientPersFizica) employeeCombo.getSelectedItem();
        HrFunctie function = (HrFunctie) functionCombo.getSelectedItem();
        contract.setIdCompanie(company.getIdPersJuridica());
        contract.setCompanie(company);
        contract.setIdAngajat(employee.getIdPersFizica());
        contract.setAngajat(employee);
        contract.setIdFunctie(function.getId());
        contract.setFunctie(function);
        contract.setNumarContract(numberField.getText().trim());
        // On a parse failure the error is logged and save stops without setting bean or closing;
        // the values set above stay on the contract object.
        try {
            contract.setDataStart(DateFormats2.DISPLAY_DATE.parse(dateField.getText().trim()));
            contract.setDataIncepere(DateFormats2.DISPLAY_DATE.parse(startField.getText().trim()));
            contract.setDataStop(end.isEmpty() ? null : DateFormats2.DISPLAY_DATE.parse(end));
        } catch (ParseException e) {
            ErrorLogger.logError(this, e);
            return;
        }
        contract.setTipContract((HrTipContract) typeCombo.getSelectedItem());
        contract.setTipProgram((HrTipProgram) programCombo.getSelectedItem());
        // Double.parseDouble accepts a dot as the decimal separator, as in 7.5, and not a comma.
        contract.setOre(Double.parseDouble(hoursField.getText().trim()));
        contract.setSalariuBrut(Double.parseDouble(salaryField.getText().trim()));
        // Status is set only for new contracts: suspendare gives Suspendat, incetare gives
        // Incetare and any other operation gives Activ. An edited contract keeps its status.
        if (existing == null) {
            contract.setStatusContract(operation == HrTipOperatie.suspendare ? HrStatusContract.Suspendat
                    : operation == HrTipOperatie.incetare ? HrStatusContract.Incetare : HrStatusContract.Activ);
        }
        // bean is assigned only here, just before closing, so a non-null bean means a completed
        // save.
        bean = contract;
        dialogInterface.close();
    }
}
