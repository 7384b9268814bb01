/*
 * Opens an invoice for editing by handing it to the workspace's add-invoice panel, then selecting
 * index 0 of its content.
 */
package unnamed;

import ro.ixsanix.facturi.gui.EasySellFacturiPanel;

public class FacturiEmiseAction implements ReportAction {

    private final EasySellFacturiPanel workspace;

    public FacturiEmiseAction(EasySellFacturiPanel workspace) {
        this.workspace = workspace;
    }

    @Override
    public void perform(Invoice2 invoice) {
        EasySellFacturiPanel.getAddFacturaPanel(workspace).edit(invoice);
        EasySellFacturiPanel.getContent(workspace).setSelectedIndex(0);
    }
}
