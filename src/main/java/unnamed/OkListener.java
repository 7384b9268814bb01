/*
 * Confirms a ClientSelectionPanel's choice. With no client selected it shows an error and leaves
 * the dialog open. Otherwise it copies the client's id into selected and closes the dialog if
 * present.
 */
package unnamed;

import com.j256.ormlite.logger.LoggerFactory$1;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OkListener implements ActionListener {

    private final ClientSelectionPanel panel;

    OkListener(ClientSelectionPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (panel.selectedClient == null) {
            LoggerFactory$1.errorDialog(panel, Messages.alegetiUnClient, Messages.nuPotContinua);
            return;
        }
        panel.selected = panel.selectedClient.getId();
        if (panel.dialog != null) {
            panel.dialog.dispose();
        }
    }
}
