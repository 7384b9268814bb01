/*
 * Refills an AddBonConsumPanel's warehouse combo from its StockLogic and reselects the warehouse
 * chosen before.
 */
package unnamed;

import ro.ixsanix.stocks.gui.AddBonConsumPanel;

public class ReloadWarehousesListener implements PanelCallback {

    private final AddBonConsumPanel panel;

    public ReloadWarehousesListener(AddBonConsumPanel panel) {
        this.panel = panel;
    }

    @Override
    public void execute() {
        Object chosen = panel.magazie.getSelectedItem();
        com.j256.ormlite.logger.LoggerFactory$1.replaceItemsForCombo(panel.magazie, panel.stockLogic.getWarehouses(), false);
        // Matching by id finds the same warehouse even when the reloaded list holds different
        // objects. With no earlier choice the loop doesn't run, and with no match the combo keeps
        // whatever replaceItemsForCombo selected.
        for (int i = 0; chosen != null && i < panel.magazie.getItemCount(); i++) {
            if (panel.magazie.getItemAt(i).id == ((Magazie) chosen).id) {
                panel.magazie.setSelectedIndex(i);
            }
        }
    }
}
