/*
 * Prints a consumption voucher from an AddBonConsumPanel when its action fires. An empty item list
 * is refused with an error dialog. Otherwise text builds a plain-text voucher and
 * EFacturaService.print sends it out. The text holds a header with the document number, warehouse,
 * date, time and notes, then one line per item, then the panel's grand total.
 */
package unnamed;

import com.j256.ormlite.logger.LoggerFactory$1;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import ro.ixsanix.stocks.gui.AddBonConsumPanel;

public class PrintListener implements ActionListener {

    private final AddBonConsumPanel panel;

    private final Component parent;

    public PrintListener(AddBonConsumPanel panel, Component parent) {
        this.panel = panel;
        this.parent = parent;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Nothing is printed when the panel holds no items, and the dialog says the voucher has no
        // products.
        if (panel.itemsTm.data.isEmpty()) {
            LoggerFactory$1.errorDialog(parent, "Bonul de consum nu are produse", Messages.nuPotContinua);
            return;
        }
        EFacturaService.getInstance().print(text(panel));
    }

    static String text(AddBonConsumPanel panel) {
        StringBuilder text = new StringBuilder("BON DE CONSUM " + panel.nrDocInput.getText() + "\n");
        text.append("Magazia: ").append(panel.magazie.getSelectedItem()).append("   ").append(Messages.data).append(": ")
                .append(panel.data.getText()).append(' ').append(panel.time.getText()).append('\n');
        text.append(Messages.observatii).append(": ").append(panel.observatii.getText()).append("\n\n");
        for (Object o : panel.itemsTm.data) {
            // Every row of itemsTm.data must be a ConsumItem, or this cast throws
            // ClassCastException.
            ConsumItem item = (ConsumItem) o;
            text.append(item.name).append("  ").append(AmountFormatter.formatQuantity(item.quantity)).append("  ")
                    .append(AmountFormatter.formatAmount(item.totalPrice)).append('\n');
        }
        // The total is read from panel.totalGeneral, not summed from the lines above, so it shows
        // whatever the panel last computed.
        return text.append('\n').append(Messages.total).append(": ").append(AmountFormatter.formatAmount(panel.totalGeneral)).toString();
    }
}
