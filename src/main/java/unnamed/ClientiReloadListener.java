/*
 * Does the same as ClientiRefreshListener: on execute it sets the ClientService singleton's
 * current clients on the report's client selector.
 */
package unnamed;

import ro.ixsanix.restaurant.gui.reports.ClientiIncasariReport;

public final class ClientiReloadListener implements PanelCallback {
    private ClientiIncasariReport report;

    public ClientiReloadListener(ClientiIncasariReport clientiIncasariReport) {
        this.report = clientiIncasariReport;
    }

    @Override
    public final void execute() {
        ClientiIncasariReport.getClientSelector(this.report).setClients(ClientService.getInstance().getClients());
    }
}
