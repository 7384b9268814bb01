package unnamed;

import ro.ixsanix.contabilitate.gui.FacturiClientiReport;

/** The clients changed: both client combos of the cash-in screen are filled again. */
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
