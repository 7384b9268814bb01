package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** A click on the waiter's name: the next choice of what the X report prints (its font shows it). */
final class WaiterNameClickListener implements ActionListener {
    private final LocationPanel panel;

    WaiterNameClickListener(final LocationPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(final ActionEvent actionEvent) {
        this.panel.cycleWhatToPrint();
    }
}
