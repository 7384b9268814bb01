/*
 * Adapts PanelCallback so that running it reloads the lots for the product selected in the given
 * AddBonConsumPanel.
 */
package unnamed;

import ro.ixsanix.stocks.gui.AddBonConsumPanel;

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
