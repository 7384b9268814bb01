/*
 * Action listener that only shows an OK dialog on the location panel's parent, with the
 * Messages.functieNeimplementata text under the Messages.atentie title.
 */
package unnamed;

import com.j256.ormlite.logger.LoggerFactory$1;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ReprintActionListener implements ActionListener {
    private final LocationPanel panel;

    ReprintActionListener(final LocationPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(final ActionEvent actionEvent) {
        LoggerFactory$1.okDialog(this.panel.parent, Messages.functieNeimplementata, Messages.atentie);
    }
}
