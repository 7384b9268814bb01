/*
 * Shows import progress in a read-only text area inside a dialog opened at construction, unless
 * the environment is headless. Every log variant goes through line, which also sends the text to
 * ErrorLogger as info.
 */
package unnamed;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import ro.prinezo.utils.noarch.BulkInfoType;

public class ImportLogger {

    public final Component parent;

    final JTextArea lines = new JTextArea(20, 90);

    public ImportLogger(Component parent) {
        this.parent = parent;
        lines.setEditable(false);
        // In a headless run the text area is still filled but never shown.
        if (!GraphicsEnvironment.isHeadless()) {
            JDialog window = new JDialog(parent == null ? null : SwingUtilities.getWindowAncestor(parent), "Import");
            window.getContentPane().add(new JScrollPane(lines));
            window.pack();
            window.setLocationRelativeTo(parent);
            window.setVisible(true);
        }
    }

    public void log(BulkInfoType type, String text) {
        line(type + ": " + text);
    }

    public void log(String text, MessageType type) {
        // The MessageType is not used; every such message gets the same prefix.
        line(Messages.nuPotContinua + ": " + text);
    }

    public void log(Exception e) {
        ErrorLogger.logError(this, e);
        line(BulkInfoType.ERROR + ": " + e);
    }

    public void finish() {
        line(Messages.operatieExecutata);
    }

    private void line(String text) {
        ErrorLogger.logInfo(this, text);
        lines.append(text + "\n");
    }
}
