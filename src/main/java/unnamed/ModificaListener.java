/*
 * On click, when the ClientSelectionPanel has a selected client, marks it for editing, records
 * that client's id as the selection and disposes the panel's dialog if one exists.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ModificaListener implements ActionListener {

    private final ClientSelectionPanel panel;

    ModificaListener(ClientSelectionPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (panel.selectedClient != null) {
            panel.mustEdit = true;
            panel.selected = panel.selectedClient.getId();
            if (panel.dialog != null) {
                panel.dialog.dispose();
            }
        }
    }
}
