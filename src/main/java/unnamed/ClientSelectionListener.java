/*
 * Keeps the ClientiIncasariReport pers-juridica combo in step with its client combo. When
 * anythingButAllSelected holds for the client combo and the chosen Client is a ClientPersJuridica,
 * the combo is refilled from the service's list for that id. In every other case it is emptied.
 */
package unnamed;

import com.j256.ormlite.logger.LoggerFactory$1;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import ro.ixsanix.clienti.ClientPersJuridica;
import ro.ixsanix.restaurant.gui.reports.ClientiIncasariReport;
import ro.ixsanix.utils.Client;

public final class ClientSelectionListener implements ActionListener {
    private ClientService provider;
    private ClientiIncasariReport report;

    public ClientSelectionListener(ClientiIncasariReport clientiIncasariReport, ClientService clientService) {
        this.report = clientiIncasariReport;
        this.provider = clientService;
    }

    @Override // java.awt.event.ActionListener
    public final void actionPerformed(ActionEvent actionEvent) {
        if (LoggerFactory$1.anythingButAllSelected(ClientiIncasariReport.getClientCombo(this.report))) {
            // The selected item must be a Client, or this cast throws ClassCastException.
            Client client = (Client) ClientiIncasariReport.getClientCombo(this.report).getSelectedItem();
            if (client instanceof ClientPersJuridica) {
                // Only a ClientPersJuridica carries the id that the service needs to look up its
                // entries.
                Vector items = this.provider.getForPersJuridica(((ClientPersJuridica) client).getIdPersJuridica());
                LoggerFactory$1.replaceItemsForCombo(ClientiIncasariReport.getPersJuridicaCombo(this.report), items, true);
                return;
            }
            // A specific client that is not a ClientPersJuridica has no entries to show, so the
            // combo gets an empty vector.
            LoggerFactory$1.replaceItemsForCombo(ClientiIncasariReport.getPersJuridicaCombo(this.report), new Vector());
            return;
        }
        LoggerFactory$1.replaceItemsForCombo(ClientiIncasariReport.getPersJuridicaCombo(this.report), new Vector());
    }
}
