/*
 * Drives the HR app's contracts report end to end against the hr_contracte database. It saves a
 * company client, a job inserted by SQL and two contracts of 8 and 4 hours, then loads the app so
 * the report becomes the first tab of the main frame. One report instance is then checked through
 * its grid, total, printed text, sorting, selection count, add-contract form, per-client period
 * report file and an existing contract's form. Each step sees the rows the earlier steps left, so
 * their order matters. Every dialog answer is set up before the click that opens the dialog.
 */
package ro.ixsanix.hrSSM.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Vector;
import java.util.function.Consumer;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import org.junit.jupiter.api.Test;
import ro.ixsanix.clienti.ClientPersFizica;
import ro.ixsanix.clienti.ClientPersJuridica;
import ro.ixsanix.hrSSM.HrContractMunca;
import ro.ixsanix.hrSSM.HrFunctie;
import ro.ixsanix.hrSSM.HrStatusContract;
import ro.ixsanix.hrSSM.HrTipContract;
import ro.ixsanix.hrSSM.HrTipOperatie;
import ro.ixsanix.utils.licensing.LicensingPanelsRO;
import unnamed.AppConstants;
import unnamed.ClientService;
import unnamed.ContractDialog;
import unnamed.ContractReportModel;
import unnamed.DateFormats2;
import unnamed.DbVersion;
import unnamed.Dialogs;
import unnamed.EFacturaService;
import unnamed.HrService;
import unnamed.TestSetup;

/** The HR app's contracts grid, its states and total hours, its print, and "Selecteaza tot". */
class HrContracteMuncaReportTest {

    @Test
    void contractsOfTheClientCompanies() throws Exception {
        // The database name given here is the same one DbVersion.create and the JDBC connections
        // below use.
        TestSetup.database("hr_contracte");
        DbVersion.create(5432, "127.0.0.1", "hr_contracte", false);
        ClientPersJuridica alfa = new ClientPersJuridica();
        alfa.setCompanyName("Alfa SRL");
        alfa.setCui("123");
        // The company must be saved before the contracts, because contract() copies its id into
        // both the employee and the contract.
        ClientService.getInstance().save(alfa);
        try (var c = java.sql.DriverManager.getConnection(TestSetup.DB_URL + "hr_contracte", "postgres", "");
             var s = c.createStatement()) {
            s.execute("insert into hr_functii (nume, cod_cor) values ('Programator', '251204')");
        }
        // The job is found by its COR code and again by its name, and both lookups must return the
        // same row.
        HrFunctie job = HrService.getInstance().findFunction("251204");
        assertEquals(job.getId(), HrService.getInstance().findFunction("Programator").getId());
        // The two contracts give 8 + 4 = 12 hours, one Activ and one Suspendat, for the total and
        // state checks below.
        contract(alfa, "Pop", "Ion", job, "12", 8, HrStatusContract.Activ);
        contract(alfa, "Ene", "Ana", job, "13", 4, HrStatusContract.Suspendat);

        // The main frame must exist before loadAllForApp, since the report is read back as tab 0
        // of the tabbed pane that is its first content component.
        AppConstants.mainFrame = new JFrame();
        LicensingPanelsRO.loadAllForApp("Resurse umane", new Vector<>(), new Vector<>(), new Vector<>(), new Vector<>());
        HrContracteMuncaReport report = (HrContracteMuncaReport) ((JTabbedPane) AppConstants.mainFrame.getContentPane().getComponent(0))
                .getComponentAt(0);
        JTable table = Dialogs.find(report, JTable.class);
        // Row 0 holds the contract saved second, so the grid does not keep save order.
        assertEquals(2, table.getRowCount());
        assertEquals("Ene Ana", table.getValueAt(0, 0));
        assertEquals("Alfa SRL Programator 13", table.getValueAt(0, 1) + " " + table.getValueAt(0, 2) + " " + table.getValueAt(0, 3));
        // Column 7 shows the status followed by the modification start set in contract().
        assertTrue(table.getValueAt(0, 7).toString().startsWith("Suspendat 01.09.2026 - "));
        // The total counts the suspended contract too: 8 + 4 = 12.
        assertEquals(12.0, HrContracteMuncaReport.getTotal(report));

        String text = EFacturaService.getInstance().buildReport(HrContracteMuncaReport.getRowData(report), new ContractReportModel(report));
        // Only the text after the last "---" line is matched: a Total line with the row count 2
        // and 12 hours, which may carry decimals, followed by optional whitespace.
        assertTrue(text.substring(text.lastIndexOf("---\n") + 4).matches("Total +2 +12\\S* *\\s*"), text);

        // the state column sorts: Activ first
        HrContracteMuncaReport.getRowData(report).sort(report.getColumnComparator(7));
        // The comparator sorts the row data list itself, so the Activ contract of Pop Ion moves to
        // index 0.
        assertEquals("Pop Ion", ((HrContractMunca) HrContracteMuncaReport.getRowData(report).get(0)).getAngajat().toString());

        Dialogs.click(report, "Selecteaza tot");
        // After two presses the count label still reads 2, the number of rows.
        Dialogs.click(report, "Selecteaza tot");
        assertEquals("2", HrContracteMuncaReport.getCountLabel(report).getText());

        // a contract added in its form is saved with its hiring, and shown
        Dialogs.answer((Consumer<JDialog>) dialog -> {
            // The form's fields and combos are taken in component-tree order, so these indexes
            // depend on the dialog's layout: field 0 takes the number 14 and field 4 takes 6
            // hours.
            List<JTextField> fields = all(dialog, JTextField.class);
            List<JComboBox> combos = all(dialog, JComboBox.class);
            combos.get(1).setSelectedIndex(1);
            fields.get(0).setText("14");
            fields.get(4).setText("6");
            Dialogs.click(dialog.getContentPane(), "Salveaza");
        });
        // This click opens the form that the consumer above fills in and saves.
        Dialogs.click(report, "Adauga contract");
        assertEquals(3, table.getRowCount());
        // The new 6-hour contract raises the total from 12 to 18.
        assertEquals(18.0, HrContracteMuncaReport.getTotal(report));
        try (var c = java.sql.DriverManager.getConnection(TestSetup.DB_URL + "hr_contracte", "postgres", "");
             var rs = c.createStatement().executeQuery("select h.numar, o.tip from hr_operatii o join hr_contracte h on h.id = o.contract_id")) {
            assertTrue(rs.next());
            assertEquals("14 angajare", rs.getString(1) + " " + rs.getString(2));
        }

        // the company's HR report for a period holds the steps in it, and is recorded with each contract
        HrContracteMuncaReport.getClientCombo(report).setSelectedIndex(1);
        // The period runs from yesterday to tomorrow so that operations made today fall inside it;
        // the 1000L literal makes the product a long.
        long day = 24 * 3600 * 1000L;
        Dialogs.answer(DateFormats2.DISPLAY_DATE.format(new Date(System.currentTimeMillis() - day)),
                DateFormats2.DISPLAY_DATE.format(new Date(System.currentTimeMillis() + day)), Dialogs.OK);
        Dialogs.click(report, "Raport client");
        // The file name is built from the company's CUI (123) and the end date of the period,
        // inside the rapoarte folder.
        String hr = Files.readString(Path.of("rapoarte", "HR_123_" + DateFormats2.dateFormat.format(new Date(System.currentTimeMillis() + day))
                + ".txt"));
        // Each operation in the period is written as a tab-separated line with the employee, job,
        // contract number and operation type.
        assertTrue(hr.contains("\tPop Ion\tProgramator\t14\tangajare\n"), hr);
        assertTrue(hr.endsWith("Contracte active: 2\n"), hr);
        try (var c = java.sql.DriverManager.getConnection(TestSetup.DB_URL + "hr_contracte", "postgres", "");
             var rs = c.createStatement().executeQuery("select count(*) from hr_operatii where tip = 'documentGenerat'")) {
            rs.next();
            // One documentGenerat operation is expected for each of the three contracts.
            assertEquals(3, rs.getInt(1));
        }

        // an existing contract saved from its form unchanged keeps its employee, job and dates
        TestSetup.query("insert into hr_functii (nume, cod_cor) values ('Analist', '251201')");
        HrContractMunca ion = (HrContractMunca) HrContracteMuncaReport.getRowData(report).stream()
                .filter(h -> "12".equals(((HrContractMunca) h).getNumarContract())).findFirst().get();
        // Dates and a fixed-term type are set on the bean before the form is built from it, so the
        // save must carry them through.
        ion.setDataStart(DateFormats2.DISPLAY_DATE.parse("01.06.2024"));
        ion.setDataIncepere(DateFormats2.DISPLAY_DATE.parse("03.06.2024"));
        ion.setTipContract(HrTipContract.Determinat);
        ion.setDataStop(DateFormats2.DISPLAY_DATE.parse("31.12.2026"));
        ContractDialog form = new ContractDialog(ion, HrTipOperatie.angajare);
        // A no-op callback is installed before the save.
        form.dialogInterface = () -> { };
        Dialogs.click(form, "Salveaza");
        assertEquals("Pop Ion Programator 01.06.2024 03.06.2024 31.12.2026", form.bean.getAngajat() + " " + form.bean.getFunctie() + " "
                + DateFormats2.DISPLAY_DATE.format(form.bean.getDataStart()) + " " + DateFormats2.DISPLAY_DATE.format(form.bean.getDataIncepere())
                + " " + DateFormats2.DISPLAY_DATE.format(form.bean.getDataStop()));
    }

    /** The components of that type in c's tree, in order. */
    static <T> List<T> all(Container c, Class<T> type) {
        // The search is depth first in component order. A component that matches is added and not
        // searched further; any other container is searched recursively.
        List<T> found = new ArrayList<>();
        for (Component child : c.getComponents()) {
            if (type.isInstance(child)) {
                found.add(type.cast(child));
            } else if (child instanceof Container) {
                found.addAll(all((Container) child, type));
            }
        }
        return found;
    }

    /**
     * Saves a natural person linked to the company as the employee, then a contract starting now
     * with the given number, hours and status. The person's id must be set by its save, since the
     * contract takes it as the employee id.
     */
    static void contract(ClientPersJuridica company, String lastname, String firstname, HrFunctie job, String number, double hours,
                         HrStatusContract status) throws Exception {
        ClientPersFizica person = new ClientPersFizica();
        person.setLastname(lastname);
        person.setFirstname(firstname);
        person.setIdPersJuridica(company.getId());
        ClientService.getInstance().save(person);
        HrContractMunca contract = new HrContractMunca();
        contract.setIdCompanie(company.getId());
        contract.setIdAngajat(person.getId());
        contract.setIdFunctie(job.getId());
        contract.setNumarContract(number);
        contract.setDataStart(new Date());
        contract.setOre(hours);
        contract.setStatusContract(status);
        // The month index 8 stands for September because GregorianCalendar counts months from 0.
        contract.setDataStartModificare(new java.util.GregorianCalendar(2026, 8, 1).getTime());
        // saveContract must return a positive value for the contract to count as saved.
        assertTrue(HrService.getInstance().saveContract(contract) > 0);
    }
}
