/*
 * On execute, reads the country held by the CountryService given at construction and sets it on
 * the panel's company form, so the form takes that service's current country each time this runs.
 */
package unnamed;

import ro.ixsanix.clienti.gui.PersJuridicaAddEditPanel;

public final class PersJuridicaSaveCallback implements PanelCallback {

    private CountryService source;
    private PersJuridicaAddEditPanel panel;
    
    public PersJuridicaSaveCallback(PersJuridicaAddEditPanel panel, CountryService source) {
        this.panel = panel;
        this.source = source;
    }
    
    @Override
    public final void execute() {
        PersJuridicaAddEditPanel.getCompanyForm(panel).setCountry(source.getCountry());
    }
}
