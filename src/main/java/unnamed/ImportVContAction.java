/*
 * Imports a VCont spreadsheet into the selected warehouse. It reads the warehouse and VAT choices
 * from the panel, checks that a warehouse is chosen, asks for confirmation and a file, then calls
 * EditNirPanel.importVContExcel.
 */
package unnamed;

import com.j256.ormlite.logger.LoggerFactory$1;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import ro.ixsanix.contabilitate.gui.EditNirPanel;
import ro.ixsanix.utils.tva.Tva;

final class ImportVContAction implements ActionListener
{
    private NirImporter owner;

    ImportVContAction(NirImporter nirImporter) {
        this.owner = nirImporter;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        // Both combo values are read before any dialog opens, so changes made while a dialog is
        // showing are not used.
        Magazie magazie = (Magazie) EditNirPanel.getStoreCombo(this.owner.panel).getSelectedItem();
        Tva tva = (Tva) EditNirPanel.getTvaCombo(this.owner.panel).getSelectedItem();
        // Without a warehouse the import stops with an error. The VAT item has no such check and
        // may be passed on as null.
        if (magazie == null) {
            LoggerFactory$1.errorDialog(this.owner.parent, "Alegeti magazia", Messages.nuPotContinua);
            return;
        }
        // The confirmation names the target warehouse, so the user can see where the rows will go.
        if (LoggerFactory$1.confirmDialog(this.owner.parent, "Importam fisa VCont Excel in magazie \"" + magazie.name + "\"", Messages.confirmare)) {
            String path = LoggerFactory$1.getLoadDialogLocation(this.owner.parent, "Selectati fisierul de importat", "xls");
            if (path != null) {
                EditNirPanel.importVContExcel(this.owner.panel, new File(path), magazie, tva);
            }
        }
    }
}
