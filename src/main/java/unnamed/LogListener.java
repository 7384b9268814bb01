/*
 * Forwards every log record at SEVERE or higher to the notification listeners under type 1001, as
 * the warning icon plus the record's text; flush and close do nothing because nothing is buffered.
 */
package unnamed;

import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import javax.swing.UIManager;
import ro.ixsanix.notifications.NotificationLogic;

public class LogListener extends Handler {

    public static final int NOTIFICATION_TYPE = 1001;

    @Override
    public void publish(LogRecord record) {
        if (record.getLevel().intValue() >= Level.SEVERE.intValue()) {
            // With no message, the thrown exception's text is used, and String.valueOf gives
            // "null" when neither is set.
            String text = record.getMessage() != null ? record.getMessage() : String.valueOf(record.getThrown());
            NotificationLogic.getInstance().notifyObjectListeners(NOTIFICATION_TYPE,
                    new NotificationIcon(UIManager.getIcon("OptionPane.warningIcon"), text));
        }
    }

    @Override
    public void flush() {
    }

    @Override
    public void close() {
    }
}
