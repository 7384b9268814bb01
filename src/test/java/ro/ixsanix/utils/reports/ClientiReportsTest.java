/*
 * Drives the clients app's report screens end to end against a test database. The setup seeds two
 * clients and four operations, loads the app's tabs into a fresh main frame, and each test takes
 * its screen from the shared tab pane by index. The @Order values make all the tests share one
 * changing database, so each expects what the earlier ones left behind. The summary runs before
 * the ledger test deletes an operation, and the import adds a third client. Dialogs are answered
 * by queuing answers with Dialogs.answer before the action that opens them, and that action runs
 * on the event thread through Dialogs.onEdt.
 */
package ro.ixsanix.utils.reports;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.AWTEvent;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Vector;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTabbedPane;
import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import ro.ixsanix.clienti.ClientPersFizica;
import ro.ixsanix.clienti.ClientPersJuridica;
import ro.ixsanix.clienti.gui.CentralizatorClientiReport;
import ro.ixsanix.clienti.gui.FisaClientReport;
import ro.ixsanix.restaurant.gui.reports.ClientiIncasariReport;
import ro.ixsanix.utils.licensing.LicensingPanelsRO;
import unnamed.AppConstants;
import unnamed.ClientRecord;
import unnamed.ClientService;
import unnamed.ClientiIncasariTableSpec;
import unnamed.DbVersion;
import unnamed.Dialogs;
import unnamed.EFacturaService;
import unnamed.ExcelImportAction;
import unnamed.ImportContext;
import unnamed.Messages;
import unnamed.FisaClientTableSpec;
import unnamed.TestSetup;

/** On the report framework: the clients app's ledger and summary of the accounts' operations. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ClientiReportsTest {

    /**
     * Set once by the setup: index 1 holds the client ledger, 2 the summary and 3 the receipts
     * screen, as the casts in the tests expect.
     */
    static JTabbedPane tabs;

    @BeforeAll
    static void clientsApp() throws Exception {
        TestSetup.database("clienti_fisa");
        DbVersion.create(5432, "127.0.0.1", "clienti_fisa", false);
        try (Connection c = DriverManager.getConnection(TestSetup.DB_URL + "clienti_fisa", "postgres", "");
             Statement s = c.createStatement()) {
            // The operations below refer to these clients by ids 1 and 2, so the table must start
            // empty with its ids counting from 1.
            s.execute("insert into clienti (tip, nume, oras) values (1, 'Ion Pop', 'Cluj'), (2, 'Alfa SRL', 'Arad')");
            // This 20 is dated long before the operations added below, so it falls outside the
            // reports' interval. The ledger shows it as the opening balance, and the summary adds
            // it only to the final balance (70 + 20 = 90).
            s.execute("insert into tranzactii_clienti (cont_id, client_id, data, valoare, detalii) values (1, 1, '2000-01-01', 20, 'vechi')");
        }
        // Each operation goes on account 1. In the interval, client 1 nets 100 − 30 = 70 and
        // client 2 nets −5.
        ClientService.getInstance().addTransaction(1, 1, 100, "avans");
        ClientService.getInstance().addTransaction(1, 1, -30, "consum");
        ClientService.getInstance().addTransaction(1, 2, -5, "taxa");
        // The main frame must exist before loadAllForApp fills its content pane. The first
        // component of that pane is the tab pane that holds the report screens.
        AppConstants.mainFrame = new JFrame();
        LicensingPanelsRO.loadAllForApp("Clienti", new Vector<>(), new Vector<>(), new Vector<>(), new Vector<>());
        tabs = (JTabbedPane) AppConstants.mainFrame.getContentPane().getComponent(0);
    }

    @Test
    @Order(2)
    void ledgerTotalsTextSavedFileExcelAndDelete() throws Exception {
        FisaClientReport report = (FisaClientReport) tabs.getComponentAt(1);
        FisaClientReport.getClientCombo(report).setSelectedItem("ion pop");
        // refreshData reloads report.data and the table for the selected client, and the steps
        // below read both.
        report.refreshData();

        // The rows trace the running balance: opening 20, then +100 gives 120 in column 4, then
        // the −30 operation shows as an unsigned 30 in column 2 and leaves 90.
        RecordModelRows rows = new RecordModelRows(report);
        assertEquals("Sold initial", rows.cell(0, 0));
        assertEquals("20.00", rows.cell(0, 4));
        assertTrue(rows.cell(1, 0).endsWith("avans"));
        assertEquals("120.00", rows.cell(1, 4));
        assertEquals("30.00", rows.cell(2, 2));
        assertEquals("90.00", rows.cell(2, 4));

        // The plain-text form is built from the same data and the screen's table spec. Its footer,
        // after the last "---" line, totals the 100 in, the 30 out and the 90 balance, with any
        // run of spaces between them.
        String text = EFacturaService.getInstance().buildReport(report.data, new FisaClientTableSpec(report));
        assertTrue(text.startsWith("Fisa client\n"));
        assertTrue(text.contains("Client: Ion Pop"));
        String footer = text.substring(text.lastIndexOf("---\n") + 4);
        assertTrue(footer.matches("Total +100\\.00 +30\\.00 +90\\.00\\s*"), footer);

        File saved = new File("fisa.txt").getAbsoluteFile();
        // The file answer is queued before saveReport opens its file chooser. onEdt returns only
        // after the save, so the file can be read at once and must equal the text built above.
        Dialogs.answer(saved);
        Dialogs.onEdt(report::saveReport);
        assertEquals(text, Files.readString(saved.toPath()));

        File xls = new File("fisa.xls");
        report.exportToExcel(xls);
        jxl.Sheet sheet = Workbook.getWorkbook(xls).getSheet(0);
        // The header row is found by its text, not assumed to be at a fixed row. The opening
        // balance is in the row under it, and the third row after it holds the balance of 90,
        // exported with no decimals.
        int header = sheet.findCell("Operatiune").getRow();
        assertEquals("Sold initial", sheet.getCell(0, header + 1).getContents());
        assertEquals("90", sheet.getCell(4, header + 3).getContents());

        // the opening balance is no operation; an operation goes, and the balance with it
        FisaClientReport.deleteRecord(report, (ClientRecord) FisaClientReport.getModel(report).getRow(2));
        // Deleting row 2, the −30 operation, leaves the opening balance and the 100, and the
        // balance goes back to 20 + 100 = 120.
        assertEquals(2, report.data.size());
        assertEquals(120.0, FisaClientReport.getTotalBalance(report));
    }

    @Test
    @Order(1)
    void summaryOfEachClientInTheInterval() {
        CentralizatorClientiReport report = (CentralizatorClientiReport) tabs.getComponentAt(2);
        report.refreshData();

        // This test runs first, before the ledger test deletes the −30, so both clients still have
        // all their operations.
        assertEquals(2, report.data.size());
        RecordModelRows rows = new RecordModelRows(report);
        // Rows come ordered by name, client 2 first. Its −5 shows as an unsigned 5 in column 4 and
        // as its balance in column 7. For client 1, column 3 counts its two operations in the
        // interval, without the old 20. Column 6 is 100 − 30 = 70, and column 7 adds the opening
        // 20 for 90.
        assertEquals("Alfa SRL", rows.cell(0, 0));
        assertEquals("5.00", rows.cell(0, 4));
        assertEquals("-5.00", rows.cell(0, 7));
        assertEquals("Ion Pop", rows.cell(1, 0));
        assertEquals("2", rows.cell(1, 3));
        assertEquals("70.00", rows.cell(1, 6));
        assertEquals("90.00", rows.cell(1, 7));
        // The total matches the sum of the final balances: 90 + (−5) = 85.
        assertEquals(85.0, CentralizatorClientiReport.getTotalAmount(report));
    }

    /** The table's cells as the screen shows them. */
    record RecordModelRows(AbstractReportPanel report) {
        String cell(int row, int column) {
            // String.valueOf turns a null cell into "null" instead of throwing, so an empty cell
            // fails the comparison with a readable message.
            return String.valueOf(report.table.getModel().getValueAt(row, column));
        }
    }

    /** A spreadsheet of operations goes onto the default account; a row that lacks its amount is left out. */
    @Test
    @Order(3)
    void importOfAccountOperationsFromXls() throws Exception {
        // The sheet has a header row and three operations. The third has an empty amount, so only
        // two operations are expected in the database.
        File xls = new File("operatii.xls");
        WritableWorkbook book = Workbook.createWorkbook(xls);
        WritableSheet sheet = book.createSheet("operatii", 0);
        String[][] rows = {{"cod fiscal", "factura", "client", "tip", "valoare", "obs", "de la", "pana la"},
                {"RO 1234", "101", "Alfa SRL", "abonament", "-40.5", "", "01.12.2026", "31.12.2026"},
                {"1900101123456", "102", "Ana Mar", "abonament", "-12", "", "02.12.2026", ""},
                {"1900101123456", "103", "Ana Mar", "abonament", "", "", "02.12.2026", ""}};
        for (int r = 0; r < rows.length; r++) {
            for (int c = 0; c < rows[r].length; c++) {
                sheet.addCell(new Label(c, r, rows[r][c]));
            }
        }
        book.write();
        book.close();
        try (Connection c = DriverManager.getConnection(TestSetup.DB_URL + "clienti_fisa", "postgres", "");
             Statement s = c.createStatement()) {
            // The tax code is stored without the space the sheet carries. The first row is still
            // expected on client 2, so the import must match the two codes despite that space.
            s.execute("update clienti set cod_fiscal = 'RO1234' where id = 2");
        }
        FisaClientReport report = (FisaClientReport) tabs.getComponentAt(1);

        // The answers are queued in the order the import asks for them: the spreadsheet file, then
        // the date pattern for the "de la" and "pana la" columns, then three confirmations. A
        // modal dialog left without an answer fails the test.
        Dialogs.answer(xls.getAbsoluteFile(), "dd.MM.yyyy", Dialogs.OK, Dialogs.OK, Dialogs.OK);
        Dialogs.onEdt(() -> new ExcelImportAction(new ImportContext(AppConstants.mainFrame, report)).actionPerformed(null));

        // Only operations of type 'abonament' are read, which leaves out the seeded ones. Ordering
        // by id gives the rows in import order.
        try (Connection c = DriverManager.getConnection(TestSetup.DB_URL + "clienti_fisa", "postgres", "");
             ResultSet rs = c.createStatement().executeQuery("select c.nume, c.tip, t.valoare, t.data, t.detalii from tranzactii_clienti t"
                     + " join clienti c on c.id = t.client_id where t.tip = 'abonament' order by t.id")) {
            assertTrue(rs.next());
            // The start date becomes the operation's date at midnight, and the details carry the
            // invoice number and the end date.
            assertEquals("Alfa SRL -40.50 2026-12-01 00:00:00 Factura 101 pana la 31.12.2026",
                    rs.getString(1) + " " + rs.getString(3) + " " + rs.getString(4) + " " + rs.getString(5));
            assertTrue(rs.next());
            // This row's tax code matches no client, so a new client of type 1 is created and the
            // −12 goes to it.
            assertEquals("Ana Mar 1 -12.00", rs.getString(1) + " " + rs.getInt(2) + " " + rs.getString(3));
            // The third row, which has no amount, produced no operation.
            assertTrue(!rs.next());
        }
        // the new client is in the ledger's client list at once
        assertEquals(3, FisaClientReport.getClientCombo(report).getItemCount());
    }

    /** A spreadsheet that cannot be read ends the import with an error, not a success. */
    @Test
    @Order(5)
    void unreadableSpreadsheetIsNotImported() throws Exception {
        // The file holds plain text, not a workbook, so reading it as a spreadsheet fails.
        File bad = new File("stricat.xls").getAbsoluteFile();
        Files.writeString(bad.toPath(), "nu este o foaie de calcul");
        Vector<String> titles = new Vector<>();
        // A Vector is used because its synchronized methods cover the add on the event thread and
        // the read on the test thread.
        AWTEventListener opened = e -> {
            if (e.getID() == WindowEvent.WINDOW_OPENED && e.getSource() instanceof JDialog) {
                titles.add(((JDialog) e.getSource()).getTitle());
            }
        };
        // The listener is registered before the action and removed after onEdt returns, so titles
        // holds every JDialog opened during the import, the last one at the end.
        Toolkit.getDefaultToolkit().addAWTEventListener(opened, AWTEvent.WINDOW_EVENT_MASK);
        // Only the file, the date pattern and one OK for the closing message are queued. That last
        // dialog's title must be the error's, so a success message fails the assertion.
        Dialogs.answer(bad, "dd.MM.yyyy", Dialogs.OK);
        Dialogs.onEdt(() -> new ExcelImportAction(new ImportContext(AppConstants.mainFrame, tabs.getComponentAt(1))).actionPerformed(null));
        Toolkit.getDefaultToolkit().removeAWTEventListener(opened);
        assertEquals(Messages.nuPotContinua, titles.lastElement());
    }

    /** A company's receipts hold those of the persons who work for it; one person's, only hers. */
    @Test
    @Order(4)
    void receiptsOfACompanyAndOfItsPersons() throws Exception {
        // save(dan) must come first so the person has an id for the update. save(delta) returns
        // the id written into the person's id_pers_juridica.
        ClientPersJuridica delta = new ClientPersJuridica();
        delta.setCompanyName("Delta SRL");
        ClientPersFizica dan = new ClientPersFizica();
        dan.setLastname("Dan");
        dan.setFirstname("Ilie");
        ClientService.getInstance().save(dan);
        try (Connection c = DriverManager.getConnection(TestSetup.DB_URL + "clienti_fisa", "postgres", "");
             Statement s = c.createStatement()) {
            s.execute("update clienti set id_pers_juridica = " + ClientService.getInstance().save(delta) + " where id = " + dan.getId());
        }
        // Three operations are added: −12 on the company, and −7 and +19 on its person.
        ClientService.getInstance().addTransaction(1, delta.getId(), -12, "pranz");
        ClientService.getInstance().addTransaction(1, dan.getId(), -7, "cina");
        ClientService.getInstance().addTransaction(1, dan.getId(), 19, "plata");
        ClientiIncasariReport report = (ClientiIncasariReport) tabs.getComponentAt(3);
        // Choosing the company fills the second combo with two entries. refreshData then lists the
        // company's operation together with its person's two, three rows in all.
        ClientiIncasariReport.getClientCombo(report).setSelectedItem("Delta SRL");
        assertEquals(2, ClientiIncasariReport.getPersJuridicaCombo(report).getItemCount());
        report.refreshData();
        assertEquals(3, report.data.size());
        String text = EFacturaService.getInstance().buildReport(report.data, new ClientiIncasariTableSpec(report));
        assertTrue(text.substring(text.lastIndexOf("---\n") + 4).matches("Total +19\\.00 +19\\.00\\s*"), text);

        // Index 1 narrows the report to the person alone, with its two operations. The first total
        // field shows 7.00 for the person's −7.
        ClientiIncasariReport.getPersJuridicaCombo(report).setSelectedIndex(1);
        report.refreshData();
        assertEquals(2, report.data.size());
        assertEquals("7.00", ClientiIncasariReport.getFirstTotalField(report).getText());
    }
}
