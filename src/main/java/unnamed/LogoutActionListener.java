/*
 * Logs the panel's waiter out on click: setWaiter gets null as the new waiter and the previous
 * one, then the panel's logic registers null.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class LogoutActionListener implements ActionListener {
    private final LocationPanel panel;

    LogoutActionListener(final LocationPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(final ActionEvent actionEvent) {
        final AppUser previous = this.panel.logic.waiter;
        this.panel.setWaiter(null, previous);
        this.panel.logic.registerWaiter(null);
    }
}
