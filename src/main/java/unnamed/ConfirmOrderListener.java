/*
 * Confirms the owner's order for its table. When the owner's config sets authOnConfirm, it asks
 * for a login first, and a failed login cancels the confirm without a message.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ConfirmOrderListener implements ActionListener {
    private OrderPanel owner;

    ConfirmOrderListener(final OrderPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(final ActionEvent actionEvent) {
        AppUser user = null;
        if (this.owner.config.authOnConfirm) {
            user = AuthService.getInstance().authenticate(AppConstants.loginUser, Settings.getInstance().authMode);
        }
        // user stays null when no login is asked for, so the second test lets that case through.
        if (user != null || !this.owner.config.authOnConfirm) {
            this.owner.logic.confirmOrder(this.owner.order, this.owner.table);
        }
    }
}
