/*
 * Attached to every digit button by NumericKeypad.createDigitButton; the button label arrives as
 * the action command, is parsed and appended as a digit, and parse failures are only logged.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class KeypadDigitListener implements ActionListener {
  private NumericKeypad keypad;

  KeypadDigitListener(NumericKeypad kp) {
    keypad = kp;
  }

  @Override
  public final void actionPerformed(ActionEvent e) {
    String v = e.getActionCommand();
    try {
      int value = Integer.parseInt(v);
      keypad.appendDigit(value);
    } catch (NumberFormatException nfe) {
      ErrorLogger.logError(this, nfe);
    }
  }
}
