/*
 * Parses a button's action command as an integer and appends it to the keypad as a digit; a
 * non-numeric command is only logged.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DigitCommandListener implements ActionListener {
  private NumericKeypad _kp;

  DigitCommandListener(NumericKeypad kp) {
    _kp = kp;
  }

  @Override
  public final void actionPerformed(ActionEvent e) {
    String v = e.getActionCommand();
    try {
      int value = Integer.parseInt(v);
      _kp.appendDigit(value);
    } catch (NumberFormatException nfe) {
      ErrorLogger.logError(this, nfe);
    }
  }
}
