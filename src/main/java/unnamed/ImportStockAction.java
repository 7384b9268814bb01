/*
 * Lets the user pick several stock JSON files. Each file goes through the panel's stock importer,
 * and the resulting entries are added to the panel. The VAT rate comes from the panel's combo box,
 * and each file's last-modified time becomes its timestamp.
 */
package unnamed;

import com.j256.ormlite.logger.LoggerFactory$1;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Timestamp;
import java.util.Vector;
import java.io.File;

import ro.ixsanix.contabilitate.gui.EditNirPanel;

final class ImportStockAction implements ActionListener
{
    private NirImporter owner;

    ImportStockAction(NirImporter nirImporter) {
        this.owner = nirImporter;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        File[] files = LoggerFactory$1.getLoadDialogLocationMultipleFiles(EditNirPanel.getParentWindow(this.owner.panel), "Selectati fisierele de STOCK generate de StockScanner", "json");
        // A null array from the dialog means nothing was chosen.
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                // Null slots in the array are skipped, and the loop goes on with the next file.
                if (files[i] != null) {
                    String file = files[i].getAbsolutePath();
                    // A new error vector is used for each file. Its contents are not shown here,
                    // which is why the dialog below points to the log.
                    Vector errors = new Vector();
                    // The VAT item is read from the combo at import time, so each file uses the
                    // rate selected then.
                    Vector movements = EditNirPanel.getStockImporter(this.owner.panel).importStock(file, new Timestamp(files[i].lastModified()),
                            (ro.ixsanix.utils.tva.Tva) EditNirPanel.getTvaCombo(this.owner.panel).getSelectedItem(), errors);
                    // An empty result counts as a failure, whether the file is empty or broken.
                    // The loop still goes on to the remaining files.
                    if (movements.size() == 0) {
                        LoggerFactory$1.errorDialog(EditNirPanel.getParentWindow(this.owner.panel), "Eroare la fisierul " + file + ", sau fisier gol . Consultati  logul pt detalii", Messages.eroare);
                    } else {
                        this.owner.panel.addEntries(movements);
                    }
                }
            }
        }
    }

}
