/*
 * Exports the report to an Excel file. The save dialog, filtered on "xls", supplies a path, which
 * is wrapped in a File and handed to PersJuridicaReport.exportXls, followed by a success dialog. A
 * null path from a cancelled dialog skips the export, and the popup menu is hidden in both cases.
 */
package unnamed;

import com.j256.ormlite.logger.LoggerFactory$1;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JPopupMenu;

import ro.ixsanix.clienti.gui.PersJuridicaReport;

final class ExportXlsAction implements ActionListener {
    private JPopupMenu menu;
    private PersJuridicaReportMouseListener owner;
    ExportXlsAction(PersJuridicaReportMouseListener owner, JPopupMenu menu) {
        this.owner = owner;
        this.menu = menu;
    }
    @Override
    public final void actionPerformed(ActionEvent e) {
        String fname = LoggerFactory$1.getSaveDialogLocation(owner.parent,
                Messages.alegetiFisierulDestinatie, "xls");
        if (fname != null) {
            File f = new File(fname);
            // No selection is passed here; which rows get written is left to exportXls.
            PersJuridicaReport.exportXls(owner.report, f);
            LoggerFactory$1.okDialog(owner.parent, "Export efectuat",
                              Messages.succes);
        }
        menu.setVisible(false);
    }
}
