/*
 * On focus gain, copies the report's selected client into the edit-form combo, but only if that
 * combo holds no Client yet. A client already chosen there is never overwritten.
 */
package unnamed;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import ro.ixsanix.contabilitate.gui.FacturiClientiReport;
import ro.ixsanix.utils.Client;

public class ClientFocusListener extends FocusAdapter {

    private final FacturiClientiReport report;

    public ClientFocusListener(FacturiClientiReport report) {
        this.report = report;
    }

    @Override
    public void focusGained(FocusEvent e) {
        Object reportClient = report.clientiCombo.getSelectedItem();
        if (!(report.editFacturaClientiCombo.getSelectedItem() instanceof Client) && reportClient instanceof Client) {
            report.editFacturaClientiCombo.setSelectedItem(reportClient);
        }
    }
}
