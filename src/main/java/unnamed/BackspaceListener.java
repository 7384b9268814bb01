package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action listener that calls deleteDigit on its NumericKeypad for every action event, whatever the
 * event's details.
 */
final class BackspaceListener implements ActionListener {

    private final NumericKeypad keypad;

    BackspaceListener(NumericKeypad keypad) {
        this.keypad = keypad;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        keypad.deleteDigit();
    }
}
