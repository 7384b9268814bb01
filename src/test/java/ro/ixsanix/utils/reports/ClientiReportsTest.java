package ro.ixsanix.utils.reports;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Vector;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import jxl.Workbook;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import ro.ixsanix.clienti.gui.CentralizatorClientiReport;
import ro.ixsanix.clienti.gui.FisaClientReport;
import ro.ixsanix.utils.licensing.LicensingPanelsRO;
import unnamed.AppConstants;
import unnamed.ClientRecord;
import unnamed.ClientService;
import unnamed.DbVersion;
import unnamed.EFacturaService;
import unnamed.FisaClientTableSpec;
import unnamed.TestSetup;

/** D.J6 and D.J7, on the report framework: the clients app's ledger and summary of the accounts' operations. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ClientiReportsTest {

    static JTabbedPane tabs;

    @BeforeAll
    static void clientsApp() throws Exception {
        TestSetup.database("clienti_fisa");
        DbVersion.create(5432, "127.0.0.1", "clienti_fisa", false);
        try (Connection c = DriverManager.getConnection(TestSetup.DB_URL + "clienti_fisa", "postgres", "");
             Statement s = c.createStatement()) {
            s.execute("insert into clienti (id, tip, nume, oras) values (1, 1, 'Ion Pop', 'Cluj'), (2, 2, 'Alfa SRL', 'Arad')");
            s.execute("insert into tranzactii_clienti (cont_id, client_id, data, valoare, detalii) values (1, 1, '2000-01-01', 20, 'vechi')");
        }
        ClientService.getInstance().addTransaction(1, 1, 100, "avans");
        ClientService.getInstance().addTransaction(1, 1, -30, "consum");
        ClientService.getInstance().addTransaction(1, 2, -5, "taxa");
        AppConstants.mainFrame = new JFrame();
        LicensingPanelsRO.loadAllForApp("Clienti", new Vector<>(), new Vector<>(), new Vector<>(), new Vector<>());
        tabs = (JTabbedPane) AppConstants.mainFrame.getContentPane().getComponent(0);
    }

    @Test
    @Order(2)
    void ledgerTotalsTextSavedFileExcelAndDelete() throws Exception {
        FisaClientReport report = (FisaClientReport) tabs.getComponentAt(0);
        FisaClientReport.getClientCombo(report).setSelectedItem("ion pop");
        report.refreshData();

        RecordModelRows rows = new RecordModelRows(report);
        assertEquals("Sold initial", rows.cell(0, 0));
        assertEquals("20.00", rows.cell(0, 4));
        assertTrue(rows.cell(1, 0).endsWith("avans"));
        assertEquals("120.00", rows.cell(1, 4));
        assertEquals("30.00", rows.cell(2, 2));
        assertEquals("90.00", rows.cell(2, 4));

        String text = EFacturaService.getInstance().buildReport(report.data, new FisaClientTableSpec(report));
        assertTrue(text.startsWith("Fisa client\n"));
        assertTrue(text.contains("Client: Ion Pop"));
        String footer = text.substring(text.lastIndexOf("---\n") + 4);
        assertTrue(footer.matches("Total +100\\.00 +30\\.00 +90\\.00\\s*"), footer);

        File saved = new File("fisa.txt").getAbsoluteFile();
        approveFileChooserWith(saved);
        report.saveReport();
        assertEquals(text, Files.readString(saved.toPath()));

        File xls = new File("fisa.xls");
        report.exportToExcel(xls);
        jxl.Sheet sheet = Workbook.getWorkbook(xls).getSheet(0);
        int header = sheet.findCell("Operatiune").getRow();
        assertEquals("Sold initial", sheet.getCell(0, header + 1).getContents());
        assertEquals("90", sheet.getCell(4, header + 3).getContents());

        // the opening balance is no operation; an operation goes, and the balance with it
        FisaClientReport.deleteRecord(report, (ClientRecord) FisaClientReport.getModel(report).getRow(2));
        assertEquals(2, report.data.size());
        assertEquals(120.0, FisaClientReport.getTotalBalance(report));
    }

    @Test
    @Order(1)
    void summaryOfEachClientInTheInterval() {
        CentralizatorClientiReport report = (CentralizatorClientiReport) tabs.getComponentAt(1);
        report.refreshData();

        assertEquals(2, report.data.size());
        RecordModelRows rows = new RecordModelRows(report);
        assertEquals("Alfa SRL", rows.cell(0, 0));
        assertEquals("5.00", rows.cell(0, 4));
        assertEquals("-5.00", rows.cell(0, 7));
        assertEquals("Ion Pop", rows.cell(1, 0));
        assertEquals("2", rows.cell(1, 3));
        assertEquals("70.00", rows.cell(1, 6));
        assertEquals("90.00", rows.cell(1, 7));
        assertEquals(85.0, CentralizatorClientiReport.getTotalAmount(report));
    }

    /** The table's cells as the screen shows them. */
    record RecordModelRows(AbstractReportPanel report) {
        String cell(int row, int column) {
            return String.valueOf(report.table.getModel().getValueAt(row, column));
        }
    }

    /** Approves the next file chooser shown with that file, as a user would. */
    static void approveFileChooserWith(File file) {
        Thread t = new Thread(() -> {
            for (int i = 0; i < 100; i++) {
                for (Window w : Window.getWindows()) {
                    JFileChooser chooser = w.isShowing() ? find(w) : null;
                    if (chooser != null) {
                        SwingUtilities.invokeLater(() -> {
                            chooser.setSelectedFile(file);
                            chooser.approveSelection();
                        });
                        return;
                    }
                }
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    return;
                }
            }
        });
        t.setDaemon(true);
        t.start();
    }

    static JFileChooser find(Component c) {
        if (c instanceof JFileChooser) {
            return (JFileChooser) c;
        }
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                JFileChooser found = find(child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
