package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import javax.swing.JPanel;
import ro.ixsanix.contabilitate.gui.FacturiClientiReport;

/** "Adauga": records the cash-in with the receipt typed in Act casa, and tells the listeners of receipts. */
public class AddPaymentListener implements ActionListener {

    private final FacturiClientiReport report;

    private final JPanel panel;

    public AddPaymentListener(FacturiClientiReport report, JPanel panel) {
        this.report = report;
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        FacturiClientiReport.registerPayment(report, panel, new PaymentNotifier(), false);
    }
}
