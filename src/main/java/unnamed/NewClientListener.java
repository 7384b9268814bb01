/*
 * Flags the ClientSelectionPanel to add a new client (mustAdd) and closes its dialog when one is
 * open.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class NewClientListener implements ActionListener {

    private final ClientSelectionPanel panel;

    NewClientListener(ClientSelectionPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        panel.mustAdd = true;
        if (panel.dialog != null) {
            panel.dialog.dispose();
        }
    }
}
