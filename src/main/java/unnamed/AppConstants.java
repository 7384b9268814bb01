/*
 * Shared application state (main frame, login user, database version) plus static GUI helpers. The
 * helpers place a component on a frame, open a URL, report a message list, let the user pick from
 * candidates, and pair a licence with the configured reseller id. writeMessages shows its dialogs
 * over mainFrame.
 */
package unnamed;

import com.j256.ormlite.logger.LoggerFactory$1;
import java.awt.BorderLayout;
import java.awt.Desktop;
import java.awt.GraphicsEnvironment;
import java.awt.Component;
import java.io.IOException;
import java.net.URI;
import java.util.List;
import java.util.UUID;
import java.util.Vector;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import ro.prinezo.licensing.noarch.beans.LicenseBean;
import ro.prinezo.utils.noarch.FileUtils;

public class AppConstants {

    public static JFrame mainFrame;
    public static String loginUser;
    public static String dbVersion;

    /**
     * Adds the component under the SOUTH constraint and revalidates so that it shows at once.
     */
    public static void addToFrame(JFrame frame, JComponent component) {
        frame.getContentPane().add(component, BorderLayout.SOUTH);
        frame.revalidate();
    }

    public static void openUrl(String url) {
        try {
            if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
                Desktop.getDesktop().browse(URI.create(url));
            } else {
                // Where java.awt.Desktop cannot browse, xdg-open is tried instead. If that program
                // is absent, start throws IOException, which is logged like any other failure.
                new ProcessBuilder("xdg-open", url).start();
            }
        } catch (IOException | RuntimeException e) {
            ErrorLogger.logError(AppConstants.class, "cannot open " + url, e);
        }
    }

    /**
     * Shows okMessage and returns true only when messages is empty. Otherwise it writes one
     * message per line to path, logs a write failure without stopping, shows the messages as a
     * bulleted warning whose title includes the path, and returns false.
     */
    public static boolean writeMessages(Vector messages, String path, String okMessage) {
        if (messages.isEmpty()) {
            LoggerFactory$1.okDialog(mainFrame, okMessage, Messages.succes);
            return true;
        }
        StringBuilder text = new StringBuilder();
        for (Object message : messages) {
            text.append(message).append(System.lineSeparator());
        }
        try {
            FileUtils.writeTextToFile(path, text.toString());
        } catch (IOException e) {
            ErrorLogger.logException(AppConstants.class, e);
        }
        LoggerFactory$1.bulletedWarningDialog(mainFrame, messages, Messages.atentie + " : " + path);
        return false;
    }

    public static Object selectCandidate(List candidates, String label, Component parent, String title, Object preselect) {
        // Returns null without asking when there is nothing to choose or no display is available.
        // The dialog itself also returns null when the user cancels.
        if (candidates.isEmpty() || GraphicsEnvironment.isHeadless()) {
            return null;
        }
        // Preselects preselect, or the first candidate when preselect is null; the chosen element
        // itself is returned.
        return JOptionPane.showInputDialog(parent, label, title, JOptionPane.QUESTION_MESSAGE, null,
                candidates.toArray(), preselect != null ? preselect : candidates.get(0));
    }

    // The licence to ask for and the reseller it is asked through (the "resellerId" setting, a UUID, or none).
    public static Object[] resolveLicenseState(LicenseBean license) {
        // A blank setting means no reseller. A malformed one is logged and also treated as none,
        // so the licence is still returned.
        String reseller = ConfigService.getInstance().getValue("resellerId", "").trim();
        UUID resellerId = null;
        try {
            resellerId = reseller.isEmpty() ? null : UUID.fromString(reseller);
        } catch (IllegalArgumentException e) {
            ErrorLogger.logWarning(AppConstants.class, "resellerId invalid: " + reseller);
        }
        // Index 0 holds the licence and index 1 the reseller UUID or null.
        return new Object[]{license, resellerId};
    }
}
