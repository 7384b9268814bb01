/*
 * Logs the collected messages and shows them as a bulleted warning, then empties the list; an
 * empty list does nothing.
 */
package unnamed;

import com.j256.ormlite.logger.LoggerFactory$1;
import java.util.Vector;

public class LicenseCleaner {

    public void removeExpired(Vector<String> messages) {
        if (!messages.isEmpty()) {
            ErrorLogger.logWarning(this, messages.toString());
            LoggerFactory$1.bulletedWarningDialog(AppConstants.mainFrame, messages, Messages.atentie);
            messages.clear();
        }
    }
}
