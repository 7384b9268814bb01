/*
 * Runs when its button is pressed. After confirmation it asks for a spreadsheet file and passes it
 * to EditNirPanel.importExcel on the owning NirImporter's panel.
 */
package unnamed;

import com.j256.ormlite.logger.LoggerFactory$1;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import ro.ixsanix.contabilitate.gui.EditNirPanel;

final class ImportExcelAction implements ActionListener
{
    private NirImporter owner;

    ImportExcelAction(NirImporter nirImporter) {
        this.owner = nirImporter;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        // The confirmation text lists the column layout the file must have. Declining ends the
        // action without opening a file dialog.
        if (LoggerFactory$1.confirmDialog(this.owner.parent, "Fisierul trebuie sa aiba coloanele \"" + "magazia,categoria,numeprodus,unitate masura,codbare,cantitate,pretachizitie,pretvanzare" + "\". Continuam", Messages.confirmare)) {
            String path = LoggerFactory$1.getLoadDialogLocation(this.owner.parent, "Selectati fisierul de importat", "xls");
            // A null path means the dialog was cancelled, and nothing is imported.
            if (path != null) {
                EditNirPanel.importExcel(this.owner.panel, new File(path));
            }
        }
    }
}
