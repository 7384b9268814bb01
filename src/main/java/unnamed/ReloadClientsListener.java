/*
 * On an action, refills a ClientSelectionPanel's client combo model with a fresh client list from
 * ClientService.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ReloadClientsListener implements ActionListener {

    private final ClientSelectionPanel panel;

    ReloadClientsListener(ClientSelectionPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        panel.clientsComboModel.setClients(ClientService.getInstance().getClients());
    }
}
