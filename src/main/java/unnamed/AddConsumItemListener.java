package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import ro.ixsanix.stocks.gui.AddBonConsumPanel;

/**
 * Action listener bound to one AddBonConsumPanel. Every action calls the static
 * AddBonConsumPanel.addItem with that panel and ignores the event's details.
 */
public class AddConsumItemListener implements ActionListener {

    private final AddBonConsumPanel panel;

    public AddConsumItemListener(AddBonConsumPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        AddBonConsumPanel.addItem(panel);
    }
}
