/*
 * Forwards each action event to the panel's toggleFullScreen; the event itself is not read.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class FullScreenActionListener implements ActionListener {
    private final LocationPanel panel;

    FullScreenActionListener(final LocationPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(final ActionEvent actionEvent) {
        this.panel.toggleFullScreen();
    }
}
