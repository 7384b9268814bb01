/*
 * Action handler that blanks the report's actCasaPlati, anexaPlati and detaliiPlata fields, then
 * calls the report's refreshData.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import ro.ixsanix.contabilitate.gui.FacturiClientiReport;

public class CancelPaymentListener implements ActionListener {

    private final FacturiClientiReport report;

    public CancelPaymentListener(FacturiClientiReport report) {
        this.report = report;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        report.actCasaPlati.setText("");
        report.anexaPlati.setText("");
        report.detaliiPlata.setText("");
        report.refreshData();
    }
}
