/*
 * Applies VAT values from a map of CompanyField entries to the panel's two VAT flags. Both flags
 * are cleared first, so a key missing from the map leaves its flag off. Each COMPANY_VAT_ENABLED
 * or COMPANY_VAT_AT_CASHIN entry then sets its flag, and other keys are ignored.
 */
package unnamed;

import java.util.Map;

import ro.ixsanix.clienti.gui.PersJuridicaAddEditPanel;

public final class VatFlagListener implements CompanyFieldsCallback {

    private PersJuridicaAddEditPanel panel;
    
    public VatFlagListener(PersJuridicaAddEditPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void accept(Map<CompanyField, String> params) {
        PersJuridicaAddEditPanel.getVatPanel(panel).setFlag("Platitor TVA", false);
        PersJuridicaAddEditPanel.getVatPanel(panel).setFlag("Aplica TVA la incasare", false);
        for (CompanyField field : params.keySet()) {
            switch (field) {
                case COMPANY_VAT_ENABLED:
                    // parseBoolean is true only for "true" in any letter case, so "TRUE" sets the
                    // flag, while "1", "da" or a null value leave it false.
                    PersJuridicaAddEditPanel.getVatPanel(panel).setFlag("Platitor TVA", Boolean
                            .parseBoolean(params.get(field)));
                    break;
                case COMPANY_VAT_AT_CASHIN:
                    PersJuridicaAddEditPanel.getVatPanel(panel).setFlag("Aplica TVA la incasare",
                            Boolean.parseBoolean(params.get(field)));
                    break;
            }
        }

    }

}
