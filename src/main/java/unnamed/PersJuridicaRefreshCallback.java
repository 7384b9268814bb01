/*
 * On execute, gets the current company from ClientService and sets it on the company form of the
 * panel given at construction.
 */
package unnamed;

import ro.ixsanix.clienti.gui.PersJuridicaAddEditPanel;

public final class PersJuridicaRefreshCallback implements PanelCallback {

    private PersJuridicaAddEditPanel panel;
    
    public PersJuridicaRefreshCallback(PersJuridicaAddEditPanel panel) {
        this.panel = panel;
    }
    @Override
    public final void execute() {
        PersJuridicaAddEditPanel.getCompanyForm(panel).setCompany(ClientService.getInstance().getCompany());
    }

}
