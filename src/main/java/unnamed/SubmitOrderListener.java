/*
 * Submits the owner's order for its table. When the owner's config sets authOnSubmit, it asks for
 * a login first, and without a user the submit is dropped with no message.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SubmitOrderListener implements ActionListener {
    private OrderPanel owner;

    SubmitOrderListener(final OrderPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(final ActionEvent actionEvent) {
        AppUser user = null;
        if (this.owner.config.authOnSubmit) {
            user = AuthService.getInstance().authenticate(AppConstants.loginUser, Settings.getInstance().authMode);
        }
        if (user != null || !this.owner.config.authOnSubmit) {
            this.owner.logic.submitOrder(this.owner.order, this.owner.table);
        }
    }
}
