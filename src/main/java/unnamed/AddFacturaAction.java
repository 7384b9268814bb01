package unnamed;

import ro.ixsanix.facturi.gui.EasySellFacturiPanel;

/**
 * Report action that, for any invoice performed, refreshes the data of the workspace's
 * FacturiEmisePanel and then switches the workspace content to index 1.
 */
public class AddFacturaAction implements ReportAction {

    private final EasySellFacturiPanel workspace;

    public AddFacturaAction(EasySellFacturiPanel workspace) {
        this.workspace = workspace;
    }

    @Override
    public void perform(Invoice2 invoice) {
        EasySellFacturiPanel.getFacturiEmisePanel(workspace).refreshData();
        EasySellFacturiPanel.getContent(workspace).setSelectedIndex(1);
    }
}
