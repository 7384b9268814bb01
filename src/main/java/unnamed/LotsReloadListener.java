package unnamed;

import ro.ixsanix.stocks.gui.AddBonConsumPanel;

/** Reloads the lots of the consumption voucher's product when the lots change. */
public class LotsReloadListener implements PanelCallback {

    private final AddBonConsumPanel panel;

    public LotsReloadListener(AddBonConsumPanel panel) {
        this.panel = panel;
    }

    @Override
    public void execute() {
        AddBonConsumPanel.loadLotsForSelectedProduct(panel);
    }
}
