/*
 * Callback that reloads the report's client combo model from ClientService, keeping its filter,
 * then calls the report's refreshData.
 */
package unnamed;

import ro.ixsanix.facturi.gui.FacturiEmiseReport;

public class ClientDeleteListener implements PanelCallback {

    private final FacturiEmiseReport report;

    public ClientDeleteListener(FacturiEmiseReport report) {
        this.report = report;
    }

    @Override
    public void execute() {
        FacturiEmiseReport.getClientsComboModel(report).setClients(ClientService.getInstance().getClients());
        report.refreshData();
    }
}
