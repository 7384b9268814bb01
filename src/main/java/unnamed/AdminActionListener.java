package unnamed;

import com.j256.ormlite.logger.LoggerFactory$1;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action listener for a LocationPanel. On any action it calls LoggerFactory$1.okDialog with the
 * panel's parent and the Messages functieNeimplementata and atentie texts, and does nothing else.
 */
final class AdminActionListener implements ActionListener {
    private final LocationPanel panel;

    AdminActionListener(final LocationPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(final ActionEvent actionEvent) {
        LoggerFactory$1.okDialog(this.panel.parent, Messages.functieNeimplementata, Messages.atentie);
    }
}
