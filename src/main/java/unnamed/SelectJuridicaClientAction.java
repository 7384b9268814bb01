/*
 * Stores the chosen client's id in a ClientPickerDialog and closes the dialog. When there is no
 * client, the PersJuridicaAddEditPanel's newClientId is used instead.
 */
package unnamed;

import ro.ixsanix.clienti.gui.PersJuridicaAddEditPanel;
import ro.ixsanix.utils.Client;

final class SelectJuridicaClientAction implements PanelCallback
{
    private Client client;
    private PersJuridicaAddEditPanel panel;
    private ClientPickerDialog dialog;

    SelectJuridicaClientAction(ClientPickerDialog dialog, Client client, PersJuridicaAddEditPanel panel)
    {
        this.dialog = dialog;
        this.client = client;
        this.panel = panel;
    }

    @Override
    public final void execute()
    {
        if (client != null)
        {
            // The id is written before dispose, so the dialog already holds it once it is closed.
            dialog.clientId = client.getId();
        }
        else
        {
            dialog.clientId = panel.newClientId;
        }
        dialog.dispose();
    }
}
