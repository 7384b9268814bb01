/*
 * GUI tests drive the employment contracts report through the popup menu of its table, in a
 * visible frame: a REGES JSON import, a Revisal XLS import, extending and ending suspensions,
 * importing number books, and refusing an import whose CUI matches two companies. The setup starts
 * the company directory stub, copies the SIRUTA code files, creates the "hr_importuri" database
 * and loads the HR application's panels, then takes the report from the first tab. The tests run
 * in order on the same database and files; for example, the last test reimports the contracte.json
 * written by the first. Before each menu() call the test queues its dialog answers, and rows()
 * reads back the resulting tables.
 */
package ro.ixsanix.hrSSM.gui;

import static java.nio.file.StandardCopyOption.REPLACE_EXISTING;
import static org.junit.jupiter.api.Assertions.assertEquals;

import companydirectory.CompanyDirectoryStub;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import ro.ixsanix.utils.licensing.LicensingPanelsRO;
import unnamed.AppConstants;
import unnamed.DbVersion;
import unnamed.Dialogs;
import unnamed.TestSetup;

/** The contracts report's menu imports REGES and Revisal files and the number books, and extends and ends suspensions. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ContractImportsTest {

    static CompanyDirectoryStub registry;

    /**
     * The report is taken from the frame once, in hrApp(), and is used by every menu() call and
     * click.
     */
    static HrContracteMuncaReport report;

    @BeforeAll
    static void hrApp() throws Exception {
        int port = TestSetup.freePort();
        // The stub answers company lookups by CUI from companies.json; the REGES import takes the
        // company's name, ALFA DISTRIBUTIE SRL, from it.
        registry = new CompanyDirectoryStub(port, "../../stubs/companydirectory/companies.json");
        registry.start();
        TestSetup.settings("companyDirectoryUrl", "http://127.0.0.1:" + port + "/tva");
        // The REGES import gives the locality by its SIRUTA code (75105 in reges()), and the
        // address assertion shows that code resolved to GALATI.
        for (String file : new String[]{"coduri_siruta_judete.json", "coduri_siruta_localitati.json"}) {
            Files.copy(Paths.get("../../conf", file), Paths.get("conf", file), REPLACE_EXISTING);
        }
        TestSetup.database("hr_importuri");
        DbVersion.create(5432, "127.0.0.1", "hr_importuri", false);
        AppConstants.mainFrame = new JFrame();
        LicensingPanelsRO.loadAllForApp("Resurse umane", new Vector<>(), new Vector<>(), new Vector<>(), new Vector<>());
        // The cast expects the content pane's first component to be a JTabbedPane whose first tab
        // is the contracts report.
        report = (HrContracteMuncaReport) ((JTabbedPane) AppConstants.mainFrame.getContentPane().getComponent(0)).getComponentAt(0);
        // A sized, visible frame gives the table a non-empty visible rectangle, which menu()
        // clicks inside.
        AppConstants.mainFrame.setSize(900, 700);
        AppConstants.mainFrame.setVisible(true);
    }

    @AfterAll
    static void stop() {
        registry.stop();
        AppConstants.mainFrame.dispose();
    }

    /** A REGES export makes the company (by its CUI, from the registry), the employees, the jobs and the contracts. */
    @Test
    @Order(1)
    void regesJsonImport() throws Exception {
        File json = new File("contracte.json").getAbsoluteFile();
        // Contract 1 is active and part time, 4 hours a day; contract 2 is suspended from
        // 2026-09-01 to 2026-12-31 and has a null work time.
        Files.writeString(json.toPath(), "[" + reges("1", "1900101170011", "POPESCU", "ION", "{\"$type\": \"actiuneActiv\"}",
                "{\"norma\": \"NormaIntreaga840\", \"durata\": 4, \"intervalTimp\": \"OrePeZi\"}") + ", "
                + reges("2", "2900101170022", "ENE", "ANA", "{\"$type\": \"actiuneSuspendare\", \"dataInceput\": \"2026-09-01T00:00:00\","
                + " \"dataSfarsit\": \"2026-12-31T00:00:00\", \"temeiLegal\": \"Art51Alin1LitA\"}", "null") + "]");
        // The answers are consumed in the order the import's dialogs ask for them, starting with
        // the CUI and then the file.
        Dialogs.answer("RO12345678", json, Dialogs.OK, "5", "L-V 8-16", "8");
        menu("Import Reges");

        // Exactly one company is created, and it is placed in the legal-persons client group.
        assertEquals(List.of("ALFA DISTRIBUTIE SRL pers_juridice_groups_client"), rows("select c.nume || ' ' || g.grup from clienti c"
                + " join clienti_grupuri g on g.client_id = c.id"));
        // the company made by the import can be chosen for its HR report at once
        assertEquals("ALFA DISTRIBUTIE SRL", String.valueOf(HrContracteMuncaReport.getClientCombo(report).getItemAt(1)));
        assertEquals(List.of("1 POPESCU ION FIXME 4.00 PartTime Activ", "2 ENE ANA FIXME 8.00 FullTime Suspendat"), rows(
                "select h.numar || ' ' || a.nume || ' ' || a.prenume || ' ' || f.nume || ' ' || h.ore || ' ' || h.tip_program || ' ' || h.status"
                        + " from hr_contracte h join clienti a on a.id = h.angajat_id join hr_functii f on f.id = h.functie_id order by h.numar"));
        assertEquals(List.of("Str. Brailei nr. 1 GALATI, GALATI 2900101170022"), rows("select distinct a.adresa || ' ' || a.oras || ' ' || b.cnp"
                + " from clienti a join buletine b on b.id = a.id_buletin where a.nume = 'ENE'"));
        // the suspension's end is reminded 5 working days before
        assertEquals(List.of("2026-12-24"), rows("select data::text from hr_notificari"));
    }

    /** A Revisal XLS adds its company's contracts; a suspension is extended, then ended. */
    @Test
    @Order(2)
    void revisalXlsImportThenSuspensionsExtendedAndEnded() throws Exception {
        File xls = new File("revisal.xls").getAbsoluteFile();
        WritableWorkbook book = Workbook.createWorkbook(xls);
        WritableSheet sheet = book.createSheet("Salariati", 0);
        // Rows 0 and 1 carry the company's CUI and name, row 2 is blank and row 3 is the header.
        // Row 4 is one employee whose suspension starts 01.11.2026 with an empty end cell, and
        // whose fixed-term contract ends 31.01.2027.
        String[][] cells = {{"CUI", "RO 2345678"}, {"Denumire", "BETA SERVICE SA"}, {}, {"Nr", "Nume"},
                {"1", "MARIN DAN", "1800101170033", "Romana", "Str. Portului 2, GALATI, GALATI", "7/01.02.2025", "03.02.2025", "Determinata",
                        "251204", "Programator", "Suspendat", "01.11.2026", "", "Art54", "31.01.2027", "5000", "8"}};
        for (int r = 0; r < cells.length; r++) {
            for (int c = 0; c < cells[r].length; c++) {
                sheet.addCell(new Label(c, r, cells[r][c]));
            }
        }
        // The file is written and closed before the import reads it.
        book.write();
        book.close();
        // The suspension's end cell is empty, and the assertion below stores 2030-01-31, the date
        // given here.
        Dialogs.answer(xls, Dialogs.OK, "2030-01-31", "5", "L-V 8-16", "8");
        menu("Import Revisal XLS");
        // the job is found by its COR code, as the REGES import added it
        assertEquals(List.of("7 BETA SERVICE SA FIXME Suspendat 2026-11-01 2030-01-31 Art54 Determinat 2027-01-31"), rows(
                "select h.numar || ' ' || c.nume || ' ' || f.nume || ' ' || h.status || ' ' || h.data_start_modificare || ' '"
                        + " || h.data_stop_modificare || ' ' || h.articol_modificare || ' ' || h.tip_contract || ' ' || h.data_stop"
                        + " from hr_contracte h join clienti c on c.id = h.companie_id join hr_functii f on f.id = h.functie_id where h.numar = '7'"));

        // Refreshing first puts contract 7 in the table, so selecting all reaches both suspended
        // contracts, 2 and 7.
        HrContracteMuncaReport.refresh(report);
        Dialogs.click(report, "Selecteaza tot");
        // This is the new end date that the extend action asks for.
        Dialogs.answer("15.03.2030");
        menu("Prelungeste suspendarea la selectie");
        assertEquals(List.of("2 2030-03-15", "7 2030-03-15"), rows("select numar || ' ' || data_stop_modificare from hr_contracte"
                + " where status = 'Suspendat' order by numar"));

        HrContracteMuncaReport.refresh(report);
        Dialogs.click(report, "Selecteaza tot");
        // No answer is queued, because the assertion shows the suspensions ending with no further
        // input.
        menu("Inceteaza suspendarea la selectie");
        assertEquals(List.of(), rows("select numar from hr_contracte where status = 'Suspendat'"));
    }

    /** The number books' last numbers are kept, by CUI. */
    @Test
    @Order(3)
    void numberBooksImport() throws Exception {
        File xls = new File("numere.xls").getAbsoluteFile();
        WritableWorkbook book = Workbook.createWorkbook(xls);
        // Each sheet holds a CUI in column 0 and a last number in column 1. The assertion shows
        // "RO12345678" stored without its RO prefix.
        book.createSheet("HR", 0).addCell(new Label(0, 0, "RO12345678"));
        book.getSheet(0).addCell(new Label(1, 0, "154"));
        book.createSheet("SSM", 1).addCell(new Label(0, 0, "2345678"));
        book.getSheet(1).addCell(new Label(1, 0, "23"));
        book.write();
        book.close();
        // For this import the confirmation comes before the file choice, the reverse of the other
        // imports.
        Dialogs.answer(Dialogs.OK, xls);
        menu("Import caiet numere");
        assertEquals(List.of("12345678 HR 154", "2345678 SSM 23"), rows("select cui || ' ' || tip || ' ' || ultimul_numar from hr_numere order by tip"));
    }

    /** Two companies of the imported CUI: the import stops before it writes anything. */
    @Test
    @Order(4)
    void importStopsOnACuiThatTwoCompaniesHave() throws Exception {
        // This second client shares cod_fiscal 12345678 with ALFA DISTRIBUTIE SRL, so the CUI now
        // matches two companies.
        try (Connection c = DriverManager.getConnection(TestSetup.DB_URL + "hr_importuri", "postgres", "")) {
            c.createStatement().execute("insert into clienti (tip, nume, cod_fiscal) values (2, 'ALFA BIS', '12345678')");
        }
        int before = rows("select id from hr_contracte").size();
        Dialogs.click(report, "Reincarca");
        assertEquals(4, HrContracteMuncaReport.getClientCombo(report).getItemCount(), "the companies again, ALFA BIS too");
        // The same REGES file is imported again, under the CUI without its RO prefix.
        Dialogs.answer("12345678", new File("contracte.json").getAbsoluteFile(), Dialogs.OK, "5", "L-V 8-16", "8");
        menu("Import Reges");
        // An unchanged contract count shows that nothing was written.
        assertEquals(before, rows("select id from hr_contracte").size());
    }

    /**
     * Builds one REGES contract as JSON. The number is used both in the reference id ("c" +
     * number) and as the contract number, while state and workTime are inserted as raw JSON, so
     * "null" becomes a JSON null. The COR code, dates, salary, address and SIRUTA code are the
     * same for every contract.
     */
    static String reges(String number, String cnp, String lastname, String firstname, String state, String workTime) {
        return "{\"referintaContract\": {\"$type\": \"referinta\", \"id\": \"c" + number + "\"}, \"continut\": {\"$type\": \"continutContract\","
                + " \"cor\": {\"cod\": 251204, \"versiune\": 10}, \"dataContract\": \"2024-06-01T00:00:00\", \"dataInceputContract\":"
                + " \"2024-06-03T00:00:00\", \"numarContract\": \"" + number + "\", \"salariu\": 4050, \"tipDurata\": \"Nedeterminata\","
                + " \"stareCurenta\": " + state + ", \"timpMunca\": " + workTime + ", \"infoSalariat\": {\"nume\": \"" + lastname
                + "\", \"prenume\": \"" + firstname + "\", \"cnp\": \"" + cnp + "\", \"adresa\": \"Str. Brailei nr. 1\", \"localitate\":"
                + " {\"codSiruta\": 75105}, \"nationalitate\": {\"nume\": \"Romana\"}, \"taraDomiciliu\": {\"nume\": \"Romania\"}}}}";
    }

    /** Opens the table's menu (a click) and chooses the item. */
    static void menu(String item) {
        JTable table = HrContracteMuncaReport.getTableComponent(report);
        Rectangle cell = table.getVisibleRect();
        // A button-1 press 5 pixels inside the visible area, sent on the EDT, opens the report's
        // popup menu.
        Dialogs.onEdt(() -> table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_DOWN_MASK, cell.x + 5,
                cell.y + 5, 1, false, MouseEvent.BUTTON1)));
        // Each element of the selected path is read as a popup menu and each of its children as a
        // menu item; the first item whose text matches exactly is clicked on the EDT.
        for (MenuElement path : MenuSelectionManager.defaultManager().getSelectedPath()) {
            for (MenuElement e : ((JPopupMenu) path).getSubElements()) {
                if (item.equals(((JMenuItem) e).getText())) {
                    Dialogs.onEdt(((JMenuItem) e)::doClick);
                    return;
                }
            }
        }
        // The test fails when no open menu has the item.
        throw new AssertionError("no menu item " + item);
    }

    /**
     * Returns the first column of each row in the query's order, or an empty list when there are
     * none.
     */
    static List<String> rows(String sql) throws Exception {
        List<String> rows = new ArrayList<>();
        try (Connection c = DriverManager.getConnection(TestSetup.DB_URL + "hr_importuri", "postgres", "");
             ResultSet rs = c.createStatement().executeQuery(sql)) {
            while (rs.next()) {
                rows.add(rs.getString(1));
            }
        }
        return rows;
    }
}
