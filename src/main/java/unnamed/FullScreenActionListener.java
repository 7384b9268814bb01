package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The full screen button: the main window takes the whole screen, or goes back to a window. */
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
