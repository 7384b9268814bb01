/*
 * Keeps an AddBonConsumPanel's lot choice in step with a combo box. A StockLot selection stores
 * its id in idLot and shows its details. Any other selection, null included, sets idLot to -1 and
 * clears the details text.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import javax.swing.JComboBox;
import ro.ixsanix.stocks.gui.AddBonConsumPanel;

public class LotSelectionListener implements ActionListener {

    private final AddBonConsumPanel panel;

    public LotSelectionListener(AddBonConsumPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Object lot = ((JComboBox) e.getSource()).getSelectedItem();
        if (lot instanceof StockLot) {
            panel.idLot = ((StockLot) lot).getId();
            panel.showLotDetails((StockLot) lot);
        } else {
            panel.idLot = -1;
            panel.detaliiLot.setText("");
        }
    }
}
