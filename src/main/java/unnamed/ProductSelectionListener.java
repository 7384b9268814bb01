/*
 * When a product is picked in a combo, asks the AddBonConsumPanel to load that product's lots.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import ro.ixsanix.stocks.gui.AddBonConsumPanel;

public class ProductSelectionListener implements ItemListener {

    private final AddBonConsumPanel panel;

    public ProductSelectionListener(AddBonConsumPanel panel) {
        this.panel = panel;
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        // Only SELECTED events count, and the DESELECTED event a combo fires for the old item is
        // ignored, so the lots load once per pick.
        if (e.getStateChange() == ItemEvent.SELECTED) {
            AddBonConsumPanel.loadLotsForSelectedProduct(panel);
        }
    }
}
