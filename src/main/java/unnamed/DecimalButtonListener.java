/*
 * Forwards each decimal-point button press to NumericKeypad.appendDecimal, which decides whether
 * the point is accepted.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DecimalButtonListener implements ActionListener {
  private NumericKeypad keypad;

  DecimalButtonListener(NumericKeypad kp) {
    keypad = kp;
  }

  @Override
  public final void actionPerformed(ActionEvent e) {
    keypad.appendDecimal();
  }
}
