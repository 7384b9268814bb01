package unnamed;

import com.j256.ormlite.logger.LoggerFactory$1;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.contabilitate.gui.EditNirPanel;

final class ImportXmlAction implements ActionListener
{
    private ImportContext owner;

    ImportXmlAction(ImportContext nirImporter) {
        this.owner = nirImporter;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        NirSupplierItem supplier;
        if ((supplier = (NirSupplierItem) EditNirPanel.getStoreCombo(owner.panel).getSelectedItem()) != null) {
            String path;
            if ((path = LoggerFactory$1.getLoadDialogLocation(owner.parent, "Selectati fisierul", "xml")) != null) {
                EditNirPanel.getDbManager(owner.panel).importXml(path, supplier, owner.parent);
            }
        }
    }
}
