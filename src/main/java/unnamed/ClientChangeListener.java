/*
 * Combo handler that runs when a Client other than the current one is chosen: it stores that
 * client in the panel's selectedClient and calls showClient. Nulls, typed strings and reselecting
 * the current client are ignored.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import ro.ixsanix.utils.Client;

final class ClientChangeListener implements ActionListener {

    private final ClientSelectionPanel panel;

    ClientChangeListener(ClientSelectionPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Object chosen = panel.clienti.getSelectedItem();
        if (chosen instanceof Client && !chosen.equals(panel.selectedClient)) {
            panel.selectedClient = (Client) chosen;
            panel.showClient(panel.selectedClient);
        }
    }
}
