/*
 * Drives a NumericKeypad by clicking its buttons by label and by sending an Enter release straight
 * to the key listeners of its text field, then compares the value built with the events a
 * KeypadListener heard.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

/** The numeric keypad's buttons and keys make its value, and its listeners hear each key. */
class NumericKeypadTest {

    @Test
    void buttonsAndKeysMakeTheValue() {
        System.setProperty("java.awt.headless", "true");
        // This keypad accepts a decimal point, unlike the one-argument keypad below.
        NumericKeypad keypad = new NumericKeypad(12, false, null, new Insets(0, 0, 0, 0), GridBagConstraints.BOTH);
        List<String> heard = new ArrayList<>();
        keypad.addListener(new KeypadListener() {
            public void onDigit(int digit) {
                heard.add("" + digit);
            }

            public void onBackspace() {
                heard.add("<-");
            }

            public void onEnter() {
                heard.add("enter");
            }

            public void onDecimal() {
                heard.add(".");
            }
        });
        Dialogs.click(keypad, "1");
        Dialogs.click(keypad, "2");
        Dialogs.click(keypad, ".");
        // The second point is still passed to the listener but is not added to the value.
        Dialogs.click(keypad, ".");
        Dialogs.click(keypad, "5");
        Dialogs.click(keypad, "9");
        // Backspace drops the 9, so 12.59 becomes 12.5.
        Dialogs.click(keypad, "<-");
        // Calling each listener's keyReleased directly needs no focus and no visible window.
        for (KeyListener key : keypad._number.getKeyListeners()) {
            key.keyReleased(new KeyEvent(keypad._number, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_ENTER, '\n'));
        }
        assertEquals("12.5", keypad.valueS);
        assertEquals(12.5, keypad.value);
        assertEquals(List.of("1", "2", ".", ".", "5", "9", "<-", "enter"), heard);

        // an integer keypad takes no decimal point
        NumericKeypad integers = new NumericKeypad(12);
        Dialogs.click(integers, "7");
        Dialogs.click(integers, ".");
        // The point is ignored, so the value stays 7.
        assertEquals("7", integers.valueS);
    }
}
