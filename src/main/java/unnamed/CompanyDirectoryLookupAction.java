/*
 * Fills the company edit panel from the company directory. The CUI typed in the fields panel is
 * looked up with the current date, and a non-empty result map is pushed into the address, company
 * and field forms in turn. An empty result, or no directory module, ends in an error dialog
 * instead.
 */
package unnamed;

import com.j256.ormlite.logger.LoggerFactory$1;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;
import java.util.Map;

import ro.ixsanix.clienti.gui.PersJuridicaAddEditPanel;

public final class CompanyDirectoryLookupAction implements ActionListener {
    private PersJuridicaAddEditPanel panel;
    private Component parent;
    public CompanyDirectoryLookupAction(PersJuridicaAddEditPanel panel, Component parent) {
        this.panel=panel;
        this.parent = parent;
        
    }
    @Override
    public final void actionPerformed(ActionEvent e) {
        CompanyDirectory directory;
        // A null directory in the registry means the module is not active.
        if((directory=ModuleRegistry.getInstance().companyDirectory) != null) {
            Map dataMap;
            // The CUI text is read at click time, so whatever is currently in the field is used.
            if ((dataMap = directory.lookup(PersJuridicaAddEditPanel.getFields(
                    panel).cuiField.getText(), new Date())).size() > 0) {
                PersJuridicaAddEditPanel.getAddressForm(panel).fill(dataMap);
                PersJuridicaAddEditPanel.getCompanyForm(panel).fill(dataMap);
                PersJuridicaAddEditPanel.getFields(panel).fill(dataMap);
                return;
            }

            // Reached only when the lookup returned an empty map; no form is touched.
            LoggerFactory$1.errorDialog(parent,
                                     AmountFormatter.format(
                    Messages.serviciuCompanyDirectoryNotWorking, new String[0]),
                                     Messages.eroare);
            return;
        }
        LoggerFactory$1.errorDialog(parent, "Modul neactivat", Messages.
                                 nuPotContinua);
    }
}
