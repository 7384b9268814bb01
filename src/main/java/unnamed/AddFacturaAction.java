package unnamed;

import ro.ixsanix.facturi.gui.EasySellFacturiPanel;

/** An invoice saved in the editor shows in the issued invoices' report. */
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
