/*
 * When run as a panel callback, reloads the client list from the shared ClientService into the
 * report's clients combo model.
 */
package unnamed;

import ro.ixsanix.facturi.gui.FacturiEmiseReport;

public class ClientUpdateListener implements PanelCallback {

    private final FacturiEmiseReport report;

    public ClientUpdateListener(FacturiEmiseReport report) {
        this.report = report;
    }

    @Override
    public void execute() {
        FacturiEmiseReport.getClientsComboModel(report).setClients(ClientService.getInstance().getClients());
    }
}
