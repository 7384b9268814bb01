/*
 * Deletes one client record from the popup menu of a FisaClientReport, reaching the report and
 * dialog parent through the FisaRowMouseListener that built the menu. When Settings require
 * authentication, the deletion needs a logged-in user with the "group_manager_clienti" right, who
 * must confirm it first. Without that setting the record is deleted at once with no confirmation.
 * The popup is hidden at the end.
 */
package unnamed;

import com.j256.ormlite.logger.LoggerFactory$1;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPopupMenu;

import ro.ixsanix.clienti.gui.FisaClientReport;
import ro.ixsanix.utils.users.gui.AdministrationPanel;

final class DeleteRecordAction implements ActionListener {
    private ClientRecord record;
    private JPopupMenu menu;
    private FisaRowMouseListener listener;
    
    DeleteRecordAction(FisaRowMouseListener listener, ClientRecord record,
                       JPopupMenu menu) {
        this.listener = listener;
        this.record = record;
        this.menu = menu;
        
    }
    @Override
    public final void actionPerformed(ActionEvent e) {
        AppUser currentUser;
        if (Settings.getInstance().authRequired) {
            // With no current user, an error is shown and nothing is deleted.
            if ((currentUser = AdministrationPanel.currentUser) == null) {
                LoggerFactory$1.errorDialog(listener.parent,
                                         Messages.
                                         neautentificat,
                                         Messages.nuPotContinua);
            }
            else if (AuthService.getInstance().hasRight(currentUser.user,
                    "group_manager_clienti")) {
                if (LoggerFactory$1.
                    confirmDialog(listener.parent,
                                  "Doriti sa stergeti aceasta inregistrare",
                                  Messages.confirmare)) {
                    // Only a confirmed answer deletes; declining leaves the record untouched.
                    FisaClientReport.deleteRecord(this.listener.report, record);
                }
            } else {
                LoggerFactory$1.errorDialog(listener.parent,
                                         "Drepturi insuficiente",
                                         Messages.nuPotContinua);
            }
        }
        else {
            FisaClientReport.deleteRecord(this.listener.report, record);
        }
        // Runs after every branch, error branches included, so the menu closes whatever the
        // outcome.
        menu.setVisible(false);
    }
}
