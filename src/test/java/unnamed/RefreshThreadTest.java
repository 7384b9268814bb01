/*
 * Starts the Restaurant tab with autoRefresh on and a one-second refresh period, inserts an order
 * through a separate JDBC connection, and measures how long the table map takes to colour that
 * table. The check expects no colour at five seconds and a red one no sooner than 15 seconds after
 * the panel was found.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Vector;
import javax.swing.JFrame;
import javax.swing.JTabbedPane;
import org.junit.jupiter.api.Test;
import ro.ixsanix.utils.licensing.LicensingPanelsRO;

/** With autoRefresh the table map takes the orders of its location by itself, after its first 15 s. */
class RefreshThreadTest {

    @Test
    void refreshesTheMap() throws Exception {
        TestSetup.database("restaurant_refresh");
        TestSetup.settings("autoRefresh", "true", "refreshSeconds", "1");
        Files.copy(Paths.get("../../conf/locatii.xml"), Paths.get("conf/locatii.xml"), StandardCopyOption.REPLACE_EXISTING);
        DbVersion.create(5432, "127.0.0.1", "restaurant_refresh", false);
        AppConstants.mainFrame = new JFrame();
        LicensingPanelsRO.loadAllForApp("Restaurant", new Vector<>(), new Vector<>(), new Vector<>(), new Vector<>());
        JTabbedPane tabs = (JTabbedPane) AppConstants.mainFrame.getContentPane().getComponent(0);
        LocationPanel p = Dialogs.find(tabs.getComponentAt(0), LocationPanel.class);
        // The refresh delay is timed from the moment the panel is found.
        long shown = System.currentTimeMillis();
        // The panel has started a thread named LocationRefreshThread.
        assertTrue(Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t.getName().equals("LocationRefreshThread")));

        // an order taken elsewhere (the orders app) at a table of the map
        try (Connection c = DriverManager.getConnection(TestSetup.DB_URL + "restaurant_refresh", "postgres", "");
             Statement s = c.createStatement()) {
            s.executeUpdate("insert into orders (masa, stare) values ('Masa 2', 2)");
        }
        DiagramFigure table = p.currentDiagram._graph.getEditor().findFigure("Masa 2");
        // Five seconds in, with refreshSeconds at 1, the table is still uncoloured.
        Thread.sleep(5000);
        assertNull(table.colors);
        // Polls every 200 ms and gives up 30 s after the panel was found.
        while (table.colors == null && System.currentTimeMillis() - shown < 30_000) {
            Thread.sleep(200);
        }
        // The colour must not appear before 15 s; an order at state 2 then shows red.
        assertTrue(System.currentTimeMillis() - shown >= 15_000);
        assertEquals(Color.RED, table.colors[1]);
    }
}
