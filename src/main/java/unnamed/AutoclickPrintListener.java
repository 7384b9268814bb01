package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import ro.ixsanix.facturi.gui.AddFacturaPanel;

/**
 * Action listener that answers any action by calling doClick on the panel's tipareste button, so
 * that button's own listeners run.
 */
public class AutoclickPrintListener implements ActionListener {

    private final AddFacturaPanel panel;

    public AutoclickPrintListener(AddFacturaPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        panel.tipareste.doClick();
    }
}
