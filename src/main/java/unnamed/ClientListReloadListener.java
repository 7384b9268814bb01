/*
 * Callback that reloads both of the report's client combo models from ClientService, each with its
 * own freshly loaded vector. setClients keeps each combo's current filter.
 */
package unnamed;

import ro.ixsanix.contabilitate.gui.FacturiClientiReport;

public class ClientListReloadListener implements PanelCallback {

    private final FacturiClientiReport report;

    public ClientListReloadListener(FacturiClientiReport report) {
        this.report = report;
    }

    @Override
    public void execute() {
        ((ClientComboModel) report.clientiCombo.getModel()).setClients(ClientService.getInstance().getClients());
        ((ClientComboModel) report.editFacturaClientiCombo.getModel()).setClients(ClientService.getInstance().getClients());
    }
}
