/*
 * Passes each notification to an IconUpdater posted through SwingUtilities.invokeLater, so label
 * changes run on the event dispatch thread.
 */
package unnamed;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

final class NotificationIconListener implements NotificationListener {
    final JLabel label;

    NotificationIconListener(final JLabel label) {
        super();
        this.label = label;
    }

    public final void onNotification(final Object notifiedObject) {
        SwingUtilities.invokeLater(new IconUpdater(this, notifiedObject));
    }
}
