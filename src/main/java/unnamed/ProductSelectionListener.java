package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import ro.ixsanix.stocks.gui.AddBonConsumPanel;

/** The product chosen in the consumption voucher: its lots in the depot are listed. */
public class ProductSelectionListener implements ItemListener {

    private final AddBonConsumPanel panel;

    public ProductSelectionListener(AddBonConsumPanel panel) {
        this.panel = panel;
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        if (e.getStateChange() == ItemEvent.SELECTED) {
            AddBonConsumPanel.loadLotsForSelectedProduct(panel);
        }
    }
}
