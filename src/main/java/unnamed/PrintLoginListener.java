/*
 * Prints a report after a login dialog. The code typed into the dialog is authenticated, and the
 * report is printed when the user has the group_bo_users permission or printForAll is on. The
 * print number is computed over all locations. A failed login shows an error only when
 * codAutentificare is not null, so a dialog closed without a code stays silent.
 */
package unnamed;

import com.j256.ormlite.logger.LoggerFactory$1;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;

final class PrintLoginListener implements ActionListener {
    private LocationPanel panel;

    PrintLoginListener(final LocationPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(final ActionEvent actionEvent) {
        final LoginDialog loginDialog;
        (loginDialog = new LoginDialog(AppConstants.loginUser, Settings.getInstance().loginTitle, Messages.nuPotContinua, Messages.functieNeimplementata)).setVisible(true);
        final AppUser user;
        if ((user = AuthService.getInstance().authenticate("", "", loginDialog.codAutentificare, Settings.getInstance().authMode, true)) != null) {
            boolean backOfficeUser = false;
            if (user != null) {
                if (AuthService.getInstance().hasPermission(user.id, "group_bo_users")) {
                    backOfficeUser = true;
                }
            }
            if (backOfficeUser || Settings.getInstance().printForAll || user == null) {
                try {
                    final int computePrintNumber = ModuleRegistry.computePrintNumber(this.panel.logic.getLocations(-1));
                    // Unlike PrintReportListener, this passes the panel's whatToPrint as is,
                    // without the printNewOnly override.
                    this.panel.logic.printReport(this.panel.whatToPrint, user, computePrintNumber);
                    if (Settings.getInstance().waiterClickPrint) {
                        // With waiterClickPrint, the choice goes back to 2 and the label is
                        // restyled to match, ready for the next print.
                        this.panel.whatToPrint = 2;
                        this.panel.updateFont();
                    }
                    return;
                } catch (SQLException ex) {
                    ErrorLogger.log(this, ex);
                    return;
                }
            }
            LoggerFactory$1.errorDialog(this.panel.parent, Messages.nuAvetiDreptTiparireRaport, Messages.nuPotContinua);
        } else if (loginDialog.codAutentificare != null) {
            LoggerFactory$1.errorDialog(this.panel.parent, Messages.utilizatorSauParolaIncorecta, Messages.nuPotContinua);
        }
    }
}
