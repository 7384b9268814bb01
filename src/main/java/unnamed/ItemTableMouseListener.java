/*
 * Deletes a line of the item table after a double click on a row and a confirmation. The prompt
 * numbers rows from 1, while removeItem gets the 0-based index.
 */
package unnamed;

import com.j256.ormlite.logger.LoggerFactory$1;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import javax.swing.JTable;
import ro.ixsanix.stocks.gui.AddBonConsumPanel;

public class ItemTableMouseListener extends MouseAdapter {

    private final AddBonConsumPanel panel;

    public ItemTableMouseListener(AddBonConsumPanel panel) {
        this.panel = panel;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        int row = ((JTable) e.getSource()).rowAtPoint(e.getPoint());
        // rowAtPoint returns -1 outside the rows, so clicks below the last row do nothing.
        if (e.getClickCount() == 2 && row >= 0
                && LoggerFactory$1.confirmDialog(panel, "Stergeti linia " + (row + 1) + "?", Messages.confirmare)) {
            AddBonConsumPanel.removeItem(panel, row);
        }
    }
}
