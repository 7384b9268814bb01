/*
 * When a revenue account is chosen in a combo box, copies its VAT id into the report and selects
 * the VAT rate with that id in the form's tva combo. If the form's total parses as a number, it
 * then recomputes the VAT amount and the grand total from that total.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import ro.ixsanix.contabilitate.gui.FacturiClientiReport;
import ro.ixsanix.utils.tva.Tva;

public class RevenueAccountListener implements ActionListener {

    private final FacturiClientiReport report;

    private final FacturiClientiReport form;

    public RevenueAccountListener(FacturiClientiReport report, FacturiClientiReport form) {
        this.report = report;
        this.form = form;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Object chosen = ((javax.swing.JComboBox) e.getSource()).getSelectedItem();
        // Any other selection is ignored, including null or a non-account item.
        if (!(chosen instanceof RevenueAccount)) {
            return;
        }
        report.tvaId = ((RevenueAccount) chosen).vatId;
        // The loop does not stop at the first match, so if several rates share that id, the last
        // one stays selected.
        for (int i = 0; i < form.tva.getItemCount(); i++) {
            Object rate = form.tva.getItemAt(i);
            if (rate instanceof Tva && ((Tva) rate).getId() == report.tvaId) {
                form.tva.setSelectedIndex(i);
                if (ro.prinezo.utils.noarch.Validators.correctDouble(form.total.getText())) {
                    double net = StringUtils.parseDouble(form.total.getText());
                    // VAT is the net amount times the rate's cota, rounded to two decimals. For
                    // example, a net of 100 with a cota of 0.19 gives 19.00 VAT and a grand total
                    // of 119.00.
                    double vat = CashAmountFormatter.round(net * ((Tva) rate).getCota(), 2);
                    form.totalTVA.setText(AmountFormatter.format(vat));
                    form.totalGeneral.setText(AmountFormatter.format(net + vat));
                }
            }
        }
    }
}
