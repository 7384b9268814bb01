/*
 * Action handler that clears the given AddBonConsumPanel by passing it to that class's static
 * clearAll.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import ro.ixsanix.stocks.gui.AddBonConsumPanel;

public class CancelListener implements ActionListener {

    private final AddBonConsumPanel panel;

    public CancelListener(AddBonConsumPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        AddBonConsumPanel.clearAll(panel);
    }
}
