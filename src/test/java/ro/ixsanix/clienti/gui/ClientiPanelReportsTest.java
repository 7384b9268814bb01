/*
 * Checks the clients app's reports: the persons' data-problems report with marking, editing and
 * Excel export, the companies' contacts exported to text and sent an SMS, the follow-up of those
 * messages, and the search of a client by phone. @BeforeAll clears the outbox file, starts a local
 * SMS gateway writing to it, points the settings there, creates the database with three companies
 * and two persons, and shows the app's frame. press() and item() send the mouse presses and find
 * the popup items the tests use.
 */
package ro.ixsanix.clienti.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.List;
import java.util.Vector;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.MenuElement;
import jxl.Workbook;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import ro.ixsanix.utils.licensing.LicensingPanelsRO;
import smsgateway.SmsGatewayStub;
import unnamed.AppConstants;
import unnamed.ClientRow;
import unnamed.ClientSelectionPanel;
import unnamed.ClientService;
import unnamed.ContactRow;
import unnamed.DbVersion;
import unnamed.Dialogs;
import unnamed.TestSetup;

/** The persons' report with the problems of their data, the companies' contacts exported and sent an SMS. */
class ClientiPanelReportsTest {

    /**
     * The SMS gateway, which writes each message it receives as a line of outbox.txt.
     */
    static SmsGatewayStub gateway;

    static ClientiPanel screen;

    @BeforeAll
    static void clientsApp() throws Exception {
        int port = TestSetup.freePort();
        // An old outbox would add lines to the file the SMS test reads in full.
        Files.deleteIfExists(new File("outbox.txt").toPath());
        gateway = new SmsGatewayStub(port, "outbox.txt");
        gateway.start();
        TestSetup.settings("smsGatewayUrl", "http://127.0.0.1:" + port + "/sms");
        TestSetup.database("clienti_rapoarte");
        DbVersion.create(5432, "127.0.0.1", "clienti_rapoarte", false);
        try (Connection c = DriverManager.getConnection(TestSetup.DB_URL + "clienti_rapoarte", "postgres", "");
             Statement s = c.createStatement()) {
            // Rows chosen for the checks: tip 2 rows are the companies of the contacts report, tip
            // 1 the persons; one person was changed a year ago, and phones are written with
            // spaces, dots or not at all.
            s.execute("insert into clienti (tip, nume, telefon, email, oras, ultima_actualizare) values"
                    + " (2, 'Alfa SRL', '0722 000 001', 'a@alfa.ro', 'Cluj', now()), (2, 'Beta SA', '0722.000.002', '', '', now()),"
                    + " (2, 'Gama SRL', '', '', '', now()), (1, 'Ion Pop', '0733000003', '', 'Arad', now() - interval '1 year'),"
                    + " (1, 'Ana Mar', '', '', '', now())");
        }
        AppConstants.mainFrame = new JFrame();
        LicensingPanelsRO.loadAllForApp("Clienti", new Vector<>(), new Vector<>(), new Vector<>(), new Vector<>());
        screen = (ClientiPanel) ((JTabbedPane) AppConstants.mainFrame.getContentPane().getComponent(0)).getComponentAt(0);
        // Popups opened by right presses need a showing invoker, so the frame is given a size and
        // shown.
        AppConstants.mainFrame.setSize(900, 700);
        AppConstants.mainFrame.setVisible(true);
    }

    @AfterAll
    static void stop() {
        gateway.stop();
        AppConstants.mainFrame.dispose();
    }

    @Test
    void personsWithTheirProblemsMarkedEditedAndExported() throws Exception {
        PersFizicaReport report = (PersFizicaReport) ClientiPanel.getTabs(screen).getComponentAt(3);
        ClientiPanel.getTabs(screen).setSelectedComponent(report);
        JTable table = PersFizicaReport.getTable(report);
        // Row 0 is the person with neither phone nor email, and column 5 lists those problems.
        assertEquals("Ana Mar", table.getValueAt(0, 1));
        assertEquals("fara telefon, fara email", table.getValueAt(0, 5));
        ClientRow ana = (ClientRow) PersFizicaReport.getRowModel(report).getRow(0);
        ClientRow ion = (ClientRow) PersFizicaReport.getRowModel(report).getRow(1);
        // The validator rates the two persons differently, and only the second one is flagged.
        assertEquals(2, ClientService.getInstance().validator.getStatus(ana));
        assertEquals(1, ClientService.getInstance().validator.getStatus(ion));
        assertEquals(List.of(false, true), List.of(ana.flagged, ion.flagged));

        // Left presses on rows 1, 0 and 1 toggle their marks: row 1 is marked then unmarked,
        // leaving only the first person, so the count reads 1.
        press(table, 1, InputEvent.BUTTON1_DOWN_MASK);
        press(table, 0, InputEvent.BUTTON1_DOWN_MASK);
        press(table, 1, InputEvent.BUTTON1_DOWN_MASK);
        assertEquals(List.of(ana.id), List.copyOf(PersFizicaReport.getSelectedIds(report)));
        assertEquals("1", PersFizicaReport.getCountLabel(report).getText());

        // "Modifica" shows the person in the clients' list
        press(table, 1, InputEvent.BUTTON3_DOWN_MASK);
        // item() finds the entry in the popup that the right press on row 1 opened.
        item("Modifica").doClick();
        assertSame(ClientiPanel.getListPanel(screen), ClientiPanel.getTabs(screen).getSelectedComponent());
        assertEquals("Ion Pop", ClientiPanel.getListPanel(screen).list.getSelectedValue().toString());

        File xls = new File("persoane.xls");
        // The export writes an .xls file, and the third row of its first sheet holds the second
        // person's name, city and phone.
        report.exportToExcel(xls);
        jxl.Sheet sheet = Workbook.getWorkbook(xls).getSheet(0);
        assertEquals("Ion Pop Arad 0733000003", sheet.getCell(0, 2).getContents() + " " + sheet.getCell(1, 2).getContents() + " "
                + sheet.getCell(2, 2).getContents());
    }

    @Test
    void contactsMarkedAreExportedAndSentAnSms() throws Exception {
        PersJuridicaReport report = (PersJuridicaReport) ClientiPanel.getTabs(screen).getComponentAt(4);
        ClientiPanel.getTabs(screen).setSelectedComponent(report);
        JTable table = Dialogs.find(report, JTable.class);
        // All three companies are listed.
        assertEquals(3, table.getRowCount());
        // Two left presses mark the first two companies, and the count label follows.
        press(table, 0, InputEvent.BUTTON1_DOWN_MASK);
        press(table, 1, InputEvent.BUTTON1_DOWN_MASK);
        assertEquals("2", PersJuridicaReport.getCountLabel(report).getText());

        File txt = new File("contacte.txt").getAbsoluteFile();
        // The chooser is answered with this file and the confirmation with OK; only the marked
        // contacts are written, tab separated, one per line, empty fields kept.
        Dialogs.answer(txt, Dialogs.OK);
        press(table, 0, InputEvent.BUTTON3_DOWN_MASK);
        JMenuItem exportTxt = item("Export TXT");
        // doClick runs on the event thread, since it opens dialogs.
        Dialogs.onEdt(exportTxt::doClick);
        assertEquals("Alfa SRL\t0722 000 001\ta@alfa.ro\tCluj\nBeta SA\t0722.000.002\t\t\n", Files.readString(txt.toPath()));

        // The message text, then OK; the outbox then holds one line per marked company, its phone
        // with spaces and dots removed, a tab and the text.
        Dialogs.answer("Plata scadenta", Dialogs.OK);
        press(table, 0, InputEvent.BUTTON3_DOWN_MASK);
        JMenuItem sendSms = item("Trimite SMS");
        Dialogs.onEdt(sendSms::doClick);
        assertEquals(List.of("0722000001\tPlata scadenta", "0722000002\tPlata scadenta"), Files.readAllLines(new File("outbox.txt").toPath()));

        // The follow-up shows the messages sent, to whom
        FollowUpReport followUp = (FollowUpReport) ((JTabbedPane) AppConstants.mainFrame.getContentPane().getComponent(0)).getComponentAt(4);
        // The follow-up is the fifth tab of the app's main tabbed pane; refreshData reloads it so
        // the two messages just sent appear.
        followUp.refreshData();
        JTable followUps = Dialogs.find(followUp, JTable.class);
        // One follow-up row per message, and row 1 is the second company's, with type, text and
        // state in columns 1 to 3.
        assertEquals(2, followUps.getRowCount());
        assertEquals("SMS Beta SA: Plata scadenta trimis", followUps.getValueAt(1, 1) + " " + followUps.getValueAt(1, 2) + " "
                + followUps.getValueAt(1, 3));

        // the first column sorts by the messages sent: Gama, which got none, first
        report.refreshData();
        // The rows are copied into a new Vector, so sorting by column 0's comparator leaves the
        // report's own list as it was.
        Vector rows = new Vector(PersJuridicaReport.getRows(report));
        rows.sort(report.getColumnComparator(0));
        assertEquals("Gama SRL", ((ContactRow) rows.get(0)).name);
    }

    /** A phone number finds its client, with the addresses and the date of the last change (red when old). */
    @Test
    void clientFoundByPhone() {
        // The number is given with spaces, yet it finds the person stored without them.
        ClientSelectionPanel ion = new ClientSelectionPanel("0733 000 003");
        assertEquals("Ion Pop", ion.selectedClient.toString());
        // Component 5 of the panel is the addresses' combo; its first item is the person's city
        // followed by ", ".
        JComboBox addresses = (JComboBox) ion.getComponent(5);
        assertEquals("Arad, ", addresses.getItemAt(0));
        // Any button whose HTML text starts in red passes; where the date sits is not checked.
        assertTrue(java.util.Arrays.stream(ion.getComponents()).anyMatch(c -> c instanceof JButton
                && ((JButton) c).getText().startsWith("<html><font color=\"red\">")));
        Dialogs.click(ion, "OK");
        // OK stores the chosen client's id in selected.
        assertEquals(ion.selectedClient.getId(), ion.selected);

        // An unknown number leaves no client chosen; "Client nou" sets mustAdd and keeps selected
        // at -1.
        ClientSelectionPanel nobody = new ClientSelectionPanel("0700 999 999");
        assertNull(nobody.selectedClient);
        Dialogs.click(nobody, "Client nou");
        assertTrue(nobody.mustAdd);
        assertEquals(-1, nobody.selected);
    }

    /**
     * Sends one MOUSE_PRESSED 2 pixels inside column 1 of the row, on the event thread. For the
     * right button it sets the popup-trigger flag and BUTTON3 so the table opens its popup,
     * otherwise BUTTON1; the button argument also serves as the modifiers.
     */
    static void press(JTable table, int row, int button) {
        Rectangle cell = table.getCellRect(row, 1, true);
        Dialogs.onEdt(() -> table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_PRESSED, 0, button, cell.x + 2, cell.y + 2, 1,
                button == InputEvent.BUTTON3_DOWN_MASK, button == InputEvent.BUTTON3_DOWN_MASK ? MouseEvent.BUTTON3 : MouseEvent.BUTTON1)));
    }

    /** The item of the popup menu shown. */
    static JMenuItem item(String text) {
        // Walks the elements of the current menu selection path, each taken as a popup, and
        // returns the first item whose text is exactly the one asked for; no match raises an
        // AssertionError naming it.
        for (MenuElement path : javax.swing.MenuSelectionManager.defaultManager().getSelectedPath()) {
            for (MenuElement e : ((JPopupMenu) path).getSubElements()) {
                if (text.equals(((JMenuItem) e).getText())) {
                    return (JMenuItem) e;
                }
            }
        }
        throw new AssertionError("no menu item " + text);
    }
}
