/*
 * Stores the chosen client's id and display name in a ClientPickerDialog and closes the dialog.
 * When there is no client, the PersFizicaAddEditPanel's newClientId and newClientName are used
 * instead.
 */
package unnamed;

import ro.ixsanix.clienti.gui.PersFizicaAddEditPanel;
import ro.ixsanix.utils.Client;

final class SelectPersFizicaClientAction implements PanelCallback
{
    private Client client;
    private PersFizicaAddEditPanel panel;
    private ClientPickerDialog dialog;

    SelectPersFizicaClientAction(ClientPickerDialog dialog, Client client, PersFizicaAddEditPanel panel)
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
            dialog.clientId = client.getId();
            // The display name is the client's toString text.
            dialog.clientName = client.toString();
        }
        else
        {
            dialog.clientId = panel.newClientId;
            dialog.clientName = panel.newClientName;
        }
        dialog.dispose();
    }
}
