/*
 * Registers a listener under id 1001 on the shared NotificationLogic that drives a JLabel, pushes
 * two log records through LogListener, then sends null to clear the label. Delivery happens off
 * the test thread, so each check first sleeps and then drains the Swing event queue.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.logging.Level;
import java.util.logging.LogRecord;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.Test;
import ro.ixsanix.notifications.NotificationLogic;

/** An error in the log reaches the main window's notification icon; a null notification clears it. */
class NotificationIconTest {

    @Test
    void errorShowsOnTheIconAndNullClearsIt() throws Exception {
        System.setProperty("java.awt.headless", "true");
        JLabel label = new JLabel();
        NotificationLogic.getInstance().addObjectListener(new NotificationIconListener(label), 1001);
        NotificationLogic.getInstance().keepNotifyingListeners();

        new LogListener().publish(new LogRecord(Level.INFO, "nothing to show"));
        // Only the SEVERE record reaches the label; the INFO one before it leaves no trace.
        new LogListener().publish(new LogRecord(Level.SEVERE, "baza de date nu raspunde"));
        Thread.sleep(300);
        // An empty invokeAndWait returns only after the label updates queued before it have run.
        SwingUtilities.invokeAndWait(() -> { });

        assertEquals("baza de date nu raspunde", label.getToolTipText());
        assertEquals(javax.swing.UIManager.getIcon("OptionPane.warningIcon"), label.getIcon());

        NotificationLogic.getInstance().notifyObjectListeners(1001, null);
        Thread.sleep(300);
        SwingUtilities.invokeAndWait(() -> { });
        assertNull(label.getIcon());
    }
}
