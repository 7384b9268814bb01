/*
 * Handles the bulk-close button. It asks for a login and requires the group_bo_users permission.
 * If the panel's current location allows bulk closing and the user confirms, it closes that
 * location's orders in bulk and refreshes the panel. Each step that fails ends in its own dialog.
 */
package unnamed;

import com.j256.ormlite.logger.LoggerFactory$1;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CloseBulkListener implements ActionListener {
    private LocationPanel panel;

    CloseBulkListener(final LocationPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(final ActionEvent actionEvent) {
        // A null result means no user was authenticated, which leads to the last dialog.
        final AppUser user = AuthService.getInstance().authenticate(AppConstants.loginUser, Settings.getInstance().authMode, true);
        boolean backOfficeUser = false;
        if (user != null) {
            if (AuthService.getInstance().hasPermission(user.id, "group_bo_users")) {
                backOfficeUser = true;
            }
            if (backOfficeUser) {
                Location location;
                // A location that isn't found and one without bulkCloseAllowed both fall through
                // to the error dialog below.
                if ((location = ModuleRegistry.getInstance().getLocation(this.panel.locatieCurenta)) != null && location.bulkCloseAllowed) {
                    if (LoggerFactory$1.confirmDialog(this.panel.parent, "Doriti sa inchideti toate comenzile in starea \"La Plata\" din locatia " + location, Messages.confirmare)) {
                        ModuleRegistry.getInstance().closeBulk(location, user);
                        this.panel.refresh();
                    }
                    // Returning here, even when the user declines, keeps the not-allowed dialog
                    // for the other case only.
                    return;
                }
                LoggerFactory$1.errorDialog(this.panel.parent, "Locatia " + location + " nu permite inchiderea bulk a comenzilor \"La Plata\"", Messages.nuPotContinua);
                return;
            }
            LoggerFactory$1.okFocusEaterDialog(Messages.neautentificat, Messages.nuPotContinua);
            return;
        }
        LoggerFactory$1.okFocusEaterDialog(Messages.utilizatorSauParolaIncorecta, Messages.nuPotContinua);
    }
}
