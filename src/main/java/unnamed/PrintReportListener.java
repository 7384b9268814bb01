/*
 * Prints a report for an authenticated user who has the group_bo_users permission, or for any user
 * when printForAll is on; otherwise it shows a no-rights or a bad-login error. The report kind is
 * the panel's whatToPrint, forced to 1 when both waiterClickPrint and printNewOnly are set. The
 * print number is computed over all locations, and with waiterClickPrint the panel's choice
 * returns to 2 after printing.
 */
package unnamed;

import com.j256.ormlite.logger.LoggerFactory$1;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;

final class PrintReportListener implements ActionListener {
    private LocationPanel panel;

    PrintReportListener(final LocationPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(final ActionEvent actionEvent) {
        final AppUser user;
        if ((user = AuthService.getInstance().authenticate(AppConstants.loginUser, Settings.getInstance().authMode, true)) != null) {
            boolean backOfficeUser = false;
            if (user != null) {
                if (AuthService.getInstance().hasPermission(user.id, "group_bo_users")) {
                    backOfficeUser = true;
                }
            }
            if (backOfficeUser || Settings.getInstance().printForAll) {
                try {
                    int whatToPrint = this.panel.whatToPrint;
                    if (Settings.getInstance().waiterClickPrint && Settings.getInstance().printNewOnly) {
                        // Only the local copy changes, so the panel's own choice is kept until the
                        // reset below.
                        whatToPrint = 1;
                    }
                    final int computePrintNumber = ModuleRegistry.computePrintNumber(this.panel.logic.getLocations(-1));
                    this.panel.logic.printReport(whatToPrint, user, computePrintNumber);
                    if (Settings.getInstance().waiterClickPrint) {
                        this.panel.whatToPrint = 2;
                        this.panel.updateFont();
                    }
                    return;
                } catch (SQLException ex) {
                    // A database failure is logged and nothing is reset, so the panel keeps its
                    // current choice.
                    ErrorLogger.log(this, ex);
                    return;
                }
            }
            LoggerFactory$1.errorDialog(this.panel.parent, Messages.nuAvetiDreptTiparireRaport, Messages.nuPotContinua);
            return;
        }
        LoggerFactory$1.errorDialog(this.panel.parent, Messages.utilizatorSauParolaIncorecta, Messages.nuPotContinua);
    }
}
