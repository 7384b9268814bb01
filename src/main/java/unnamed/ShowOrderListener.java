/*
 * Shows the owner's order with its waiter through ContactVerifier, but only when an order exists
 * and its idClient is above zero. Otherwise it shows an error dialog on the given panel: one for
 * an empty order, another for a missing client.
 */
package unnamed;

import com.j256.ormlite.logger.LoggerFactory$1;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

final class ShowOrderListener implements ActionListener {
    private JPanel panel;
    private OrderPanel owner;

    ShowOrderListener(final OrderPanel owner, final JPanel panel) {
        this.owner = owner;
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(final ActionEvent actionEvent) {
        if (this.owner.order != null) {
            if (this.owner.order.idClient > 0) {
                ContactVerifier.showOrder(this.owner.order, this.owner.waiter, this.panel);
            } else {
                LoggerFactory$1.errorDialog(this.panel, Messages.alegetiUnClient, Messages.nuPotContinua);
            }
        } else {
            LoggerFactory$1.errorDialog(this.panel, Messages.comandaGoala, Messages.nuPotContinua);
        }
    }
}
