/*
 * Passes a button action to FacturiClientiReport.registerPayment for the given report and panel.
 * Each call gets a fresh ReceiptPrinter, whose onPayment prints the receipt text, and a true flag.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import javax.swing.JPanel;
import ro.ixsanix.contabilitate.gui.FacturiClientiReport;

public class PrintReceiptListener implements ActionListener {

    private final FacturiClientiReport report;

    private final JPanel panel;

    public PrintReceiptListener(FacturiClientiReport report, JPanel panel) {
        this.report = report;
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        FacturiClientiReport.registerPayment(report, panel, new ReceiptPrinter(), true);
    }
}
