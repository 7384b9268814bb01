package unnamed;

import com.j256.ormlite.logger.LoggerFactory$1;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** "Administrare": the touch screen's administration, which this build has not (it says so). */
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
