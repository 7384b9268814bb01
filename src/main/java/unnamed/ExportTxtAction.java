/*
 * Writes the report's selected rows to a text file chosen through a save dialog filtered on "txt",
 * then shows a success dialog. Cancelling the dialog yields a null name, which skips both the
 * export and the message. The popup menu is hidden either way.
 */
package unnamed;

import com.j256.ormlite.logger.LoggerFactory$1;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPopupMenu;

import ro.ixsanix.clienti.gui.PersJuridicaReport;

final class ExportTxtAction implements ActionListener {
    private PersJuridicaReportMouseListener owner;
    private JPopupMenu menu;
    ExportTxtAction(PersJuridicaReportMouseListener owner, JPopupMenu menu) {
        this.owner = owner;
        this.menu = menu;
    }
    @Override
    public final void actionPerformed(ActionEvent e) {
        String fname = LoggerFactory$1.getSaveDialogLocation(owner.parent,
                Messages.alegetiFisierulDestinatie, "txt");
        if (fname != null) {
            ClientService.getInstance().exportTxt(fname, PersJuridicaReport.getSelectedRows(owner.report));
            // Shown as soon as exportTxt returns; no result from it is checked.
            LoggerFactory$1.okDialog(owner.parent, "Export efectuat",
                              Messages.succes);
        }
        menu.setVisible(false);
    }
}
