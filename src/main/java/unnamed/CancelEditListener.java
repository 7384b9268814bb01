/*
 * Button handler that resets the given FacturiClientiReport's edit form through resetEditForm and
 * keeps no other state.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import ro.ixsanix.contabilitate.gui.FacturiClientiReport;

public class CancelEditListener implements ActionListener {

    private final FacturiClientiReport report;

    public CancelEditListener(FacturiClientiReport report) {
        this.report = report;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        report.resetEditForm();
    }
}
