/*
 * Imports an XML file into the warehouse selected on the panel by calling EditNirPanel.importXml
 * with the chosen path.
 */
package unnamed;

import com.j256.ormlite.logger.LoggerFactory$1;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.contabilitate.gui.EditNirPanel;

final class ImportXmlAction implements ActionListener
{
    private NirImporter owner;

    ImportXmlAction(NirImporter nirImporter) {
        this.owner = nirImporter;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        Magazie magazie;
        // With no warehouse selected the action does nothing and shows no message, unlike the
        // VCont import.
        if ((magazie = (Magazie) EditNirPanel.getStoreCombo(owner.panel).getSelectedItem()) != null) {
            String path;
            // A null path means the chooser was cancelled.
            if ((path = LoggerFactory$1.getLoadDialogLocation(owner.parent, "Selectati fisierul", "xml")) != null) {
                EditNirPanel.importXml(owner.panel, path, magazie);
            }
        }
    }
}
