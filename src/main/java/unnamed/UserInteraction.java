/*
 * Per-device channel for messages and yes/no questions. showMessage keeps the latest message for
 * getMessage until clear resets it to empty, and logs it prefixed with the device name. askUser
 * also logs, then shows a Swing confirm dialog titled with the device name. It answers no without
 * a dialog when StringUtils.daemon is set or there is no display.
 */
package unnamed;

import java.awt.GraphicsEnvironment;
import javax.swing.JOptionPane;

public class UserInteraction {

    private final String deviceName;
    private String message = "";

    public UserInteraction(String deviceName) {
        this.deviceName = deviceName;
    }

    public void showMessage(String message) {
        this.message = message;
        ErrorLogger.info(this, deviceName + ": " + message);
    }

    public boolean askUser(String question) {
        ErrorLogger.info(this, deviceName + ": " + question);
        if (StringUtils.daemon || GraphicsEnvironment.isHeadless()) {
            return false;
        }
        // Blocks until the user answers; closing the dialog counts as no.
        return JOptionPane.showConfirmDialog(null, question, deviceName, JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION;
    }

    public void clear() {
        message = "";
    }

    public String getMessage() {
        return message;
    }
}
