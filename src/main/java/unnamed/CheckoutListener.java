/*
 * Button handler that sends every click straight to the owning OrderPanel's logic as a checkout,
 * with no checks of its own.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CheckoutListener implements ActionListener {
    private OrderPanel owner;

    CheckoutListener(final OrderPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(final ActionEvent actionEvent) {
        this.owner.logic.checkout();
    }
}
