/*
 * Button handler that starts a new order on the owning OrderPanel each time it fires.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class NewOrderListener implements ActionListener {
    private OrderPanel owner;

    NewOrderListener(final OrderPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(final ActionEvent actionEvent) {
        this.owner.newOrder();
    }
}
