/*
 * Builds a restaurant database with four orders on five tables, opens the Restaurant tab and
 * checks the table map: the colour each table gets from its order's state and client, the colour
 * per waiter, then the X report and the bulk close, each run through a login dialog. The steps
 * share one database, one settings file and one panel, so each later check depends on the state
 * the earlier steps leave behind.
 */
package unnamed;

import static unnamed.TestSetup.query;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Vector;
import javax.swing.JFrame;
import javax.swing.JTabbedPane;
import org.junit.jupiter.api.Test;
import ro.ixsanix.utils.licensing.LicensingPanelsRO;

/** The restaurant's table map in the Restaurant app: the tables' colours, the X report and the bulk close. */
class LocationPanelTest {

    /**
     * As the assertions use it, colors[1] is the order's colour and colors[0] the waiter's; colors
     * is null for a table with no order.
     */
    static Color[] colors(LocationPanel p, String table) {
        return p.currentDiagram._graph.getEditor().findFigure(table).colors;
    }

    @Test
    void tableMap() throws Exception {
        TestSetup.database("restaurant");
        TestSetup.settings("showPrintButtons", "true", "showCloseBulk", "true");
        // Copies the shipped location layout over the working copy so the map has its tables.
        Files.copy(Paths.get("../../conf/locatii.xml"), Paths.get("conf/locatii.xml"), StandardCopyOption.REPLACE_EXISTING);
        // The report folder starts out missing, so the report count below covers only this test.
        TestSetup.delete("rapoarte");
        DbVersion.create(5432, "127.0.0.1", "restaurant", false);
        // Every location is marked for bulk close.
        query("update locatii set inchidere_bulk = true");
        query("insert into utilizatori (nume, utilizator) values ('Ana Sef', 'ana'), ('Ion Ospatar', 'ion')");
        // Only user 1 is put in group_bo_users.
        query("insert into utilizatori_grupuri values (1, 'group_bo_users')");
        query("insert into clienti (nume) values ('Casa'), ('Popescu')");
        // Client 1 is in the protocol group, and its table, Masa 2, is drawn green below.
        query("insert into clienti_grupuri values (1, 'protocol')");
        // Masa 1 at the payment, Masa 2 the house's guest, Masa 3 a known client, Masa 4 an order sent, Masa 5 free
        query("insert into orders (id_client, masa, id_ospatar, stare) values (null, 'Masa 1', 2, 2), (1, 'Masa 2', 2, 1),"
                + " (2, 'Masa 3', 2, 1), (null, 'Masa 4', 1, 1)");
        // Order 1 (Masa 1) has 2 items at 5 and order 4 (Masa 4) has 1 at 5, so 2·5 + 1·5 = 15,
        // the total the X report must show.
        query("insert into orders_items (id_order, id_product, cantitate, pret) values (1, null, 2, 5), (4, null, 1, 5)");
        AppConstants.mainFrame = new JFrame();
        LicensingPanelsRO.loadAllForApp("Restaurant", new Vector<>(), new Vector<>(), new Vector<>(), new Vector<>());
        JTabbedPane tabs = (JTabbedPane) AppConstants.mainFrame.getContentPane().getComponent(0);
        assertEquals("Restaurant", tabs.getTitleAt(0));
        LocationPanel p = Dialogs.find(tabs.getComponentAt(0), LocationPanel.class);

        // The layout gives six figures on the map.
        assertEquals(6, p.currentDiagram._graph.getEditor().figures.size());
        assertNotEquals(-1, ModuleRegistry.findDiagramId("locatii.xml"));
        assertEquals(Color.RED, colors(p, "Masa 1")[1]);
        assertEquals(Color.GREEN, colors(p, "Masa 2")[1]);
        assertEquals(Color.ORANGE, colors(p, "Masa 3")[1]);
        assertEquals(Color.YELLOW, colors(p, "Masa 4")[1]);
        assertEquals(Color.CYAN, colors(p, "Masa 1")[0]); // waiter id 2
        assertEquals(Color.BLUE, colors(p, "Masa 4")[0]); // waiter id 1
        // Masa 5 has no order, so its figure has no colours at all.
        assertNull(colors(p, "Masa 5"));

        // the X report: only a user of group_bo_users prints it
        Dialogs.answer(Dialogs.login("ion"), Dialogs.OK);
        // The login answer is queued before the click that opens the dialog; the button is found
        // by its HTML label, and user ion, not in group_bo_users, gets no report written.
        Dialogs.click(p, "<html><center>X<br></center></html>");
        // Either the folder was never made or it is still empty.
        assertTrue(!new File("rapoarte").exists() || new File("rapoarte").list().length == 0);
        Dialogs.answer(Dialogs.login("ana"));
        Dialogs.click(p, "<html><center>X<br></center></html>");
        File[] reports = new File("rapoarte").listFiles();
        assertEquals(1, reports.length);
        String report = Files.readString(reports[0].toPath());
        // The report names both tables that have items, as well as the user who logged in.
        assertTrue(report.contains("Masa 1") && report.contains("Masa 4") && report.contains("Ana Sef"), report);
        assertTrue(report.contains(Messages.total + ": 15"), report);

        // the bulk close: the orders at the payment of the location are closed, their tables freed
        Dialogs.answer(Dialogs.login("ana"), Dialogs.OK);
        Dialogs.click(p, "<html><center>Inchide<br>Comenzi</center></html>");
        // Masa 1's order, at state 2, moves to state 3, while Masa 4's order, at state 1, is left
        // as it was.
        assertEquals(3, query("select stare from orders where masa = 'Masa 1'"));
        assertEquals(1, query("select stare from orders where masa = 'Masa 4'"));
        // The freed table loses its colours without the panel being reopened.
        assertNull(colors(p, "Masa 1"));
        assertEquals(Color.YELLOW, colors(p, "Masa 4")[1]);
        // The close is recorded as one event for user 1, the user who logged in.
        assertEquals(1, query("select count(*) from utilizatori_evenimente where id_utilizator = 1"));
    }
}
