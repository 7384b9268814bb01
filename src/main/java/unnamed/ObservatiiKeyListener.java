/*
 * Makes Enter move focus to the next component. The key event is consumed, so the source component
 * never handles Enter itself.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import ro.ixsanix.stocks.gui.AddBonConsumPanel;

public class ObservatiiKeyListener extends KeyAdapter {

    private final AddBonConsumPanel panel;

    public ObservatiiKeyListener(AddBonConsumPanel panel) {
        this.panel = panel;
    }

    @Override
    public void keyPressed(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ENTER) {
            e.consume();
            ((Component) e.getSource()).transferFocus();
        }
    }
}
