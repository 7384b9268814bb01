/*
 * Action listener that passes every event on to report.saveInvoice, giving it the parent form set
 * at construction. The event itself is never read.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import ro.ixsanix.contabilitate.gui.FacturiClientiReport;

public class SaveInvoiceListener implements ActionListener {

    private final FacturiClientiReport report;

    private final FacturiClientiReport parent;

    public SaveInvoiceListener(FacturiClientiReport report, FacturiClientiReport parent) {
        this.report = report;
        this.parent = parent;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        report.saveInvoice(parent);
    }
}
