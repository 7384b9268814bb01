package unnamed;

import java.awt.GraphicsEnvironment;
import javax.swing.JOptionPane;

/** What a fiscal device tells its user: the last message (logged, shown in the device's status), and the questions it asks. */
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

    /** Asks the user (yes or no); no when there is nobody to ask (daemon mode, no display). */
    public boolean askUser(String question) {
        ErrorLogger.info(this, deviceName + ": " + question);
        if (StringUtils.daemon || GraphicsEnvironment.isHeadless()) {
            return false;
        }
        return JOptionPane.showConfirmDialog(null, question, deviceName, JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION;
    }

    public void clear() {
        message = "";
    }

    /** The last message, "" when cleared. */
    public String getMessage() {
        return message;
    }
}
