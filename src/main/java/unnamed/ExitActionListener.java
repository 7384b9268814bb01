/*
 * Asks the user to confirm leaving the program, with the panel's parent as the dialog owner.
 * StringUtils.exit is called only when confirmDialog returns true.
 */
package unnamed;

import com.j256.ormlite.logger.LoggerFactory$1;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ExitActionListener implements ActionListener {
    private final LocationPanel panel;

    ExitActionListener(final LocationPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(final ActionEvent actionEvent) {
        if (LoggerFactory$1.confirmDialog(this.panel.parent, "Doriti sa iesiti din program?", Messages.confirmare)) {
            StringUtils.exit();
        }
    }
}
