/*
 * Starts the panel's search by phone when Enter is pressed in the component it listens to; other
 * keys do nothing.
 */
package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class TelefonKeyListener extends KeyAdapter {

    private final ClientSelectionPanel panel;

    TelefonKeyListener(ClientSelectionPanel panel) {
        this.panel = panel;
    }

    @Override
    public void keyPressed(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ENTER) {
            panel.searchByPhone();
        }
    }
}
