/*
 * Checks how LicensingPanelsRO loads an application's screens from its SCREENS map of application
 * name to class names. Loading the same application twice leaves one tab per class name and adds
 * the name once to the loaded, licensed and allowed lists. An application whose screen class
 * cannot be found is added to pending and allowed and adds no tab.
 */
package ro.ixsanix.utils.licensing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Vector;
import javax.swing.JFrame;
import javax.swing.JPanel;
import org.junit.jupiter.api.Test;
import unnamed.AppConstants;

/** A licensed application's screens are made once, as tabs of the main window. */
class LicensingPanelsROTest {

    /**
     * JUnit makes a new test instance for each test, so these lists start empty.
     */
    private final Vector<String> licensed = new Vector<>();
    private final Vector<String> loaded = new Vector<>();
    private final Vector<String> allowed = new Vector<>();
    private final Vector<String> pending = new Vector<>();

    @Test
    void screensAreMadeOnceInTheMainWindow() throws Exception {
        AppConstants.mainFrame = new JFrame();
        // Two JPanel entries give two tabs.
        LicensingPanelsRO.SCREENS.put("Test", new String[]{JPanel.class.getName(), JPanel.class.getName()});

        LicensingPanelsRO.loadAllForApp("Test", licensed, loaded, allowed, pending);
        // The repeated load must add no tabs and no names.
        LicensingPanelsRO.loadAllForApp("Test", licensed, loaded, allowed, pending);

        assertEquals(2, LicensingPanelsRO.tabs(AppConstants.mainFrame).getTabCount());
        assertEquals(List.of("Test"), loaded);
        assertEquals(List.of("Test"), licensed);
        assertEquals(List.of("Test"), allowed);
        // an application whose screens this build lacks waits, allowed
        LicensingPanelsRO.SCREENS.put("Lipsa", new String[]{"ro.ixsanix.lipsa.Screen"});
        // The class name is not on the classpath, so no screen is made.
        LicensingPanelsRO.loadAllForApp("Lipsa", licensed, loaded, allowed, pending);
        assertEquals(List.of("Lipsa"), pending);
        assertTrue(allowed.contains("Lipsa"));
        // The tab count stays at 2.
        assertEquals(2, LicensingPanelsRO.tabs(AppConstants.mainFrame).getTabCount());
    }
}
