/*
 * When executed, fetches the current client list from the ClientService singleton and hands it to
 * the report's client selector, replacing what it showed.
 */
package unnamed;

import ro.ixsanix.restaurant.gui.reports.ClientiIncasariReport;

public final class ClientiRefreshListener implements PanelCallback {
    private ClientiIncasariReport report;

    public ClientiRefreshListener(ClientiIncasariReport clientiIncasariReport) {
        this.report = clientiIncasariReport;
    }

    @Override
    public final void execute() {
        ClientiIncasariReport.getClientSelector(this.report).setClients(ClientService.getInstance().getClients());
    }
}
