/*
 * Turns key releases in the keypad's text field into keypad edits: digits, backspace, Enter and a
 * single decimal point; any other key is printed as refused.
 */
package unnamed;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

final class KeypadKeyListener implements KeyListener {
  private NumericKeypad keypad;

  KeypadKeyListener(NumericKeypad kp) {
    keypad = kp;
  }

  @Override
  public final void keyPressed(KeyEvent e) {
  }

  @Override
  public final void keyReleased(KeyEvent e) {

    if((e.getKeyChar()>='0') && (e.getKeyChar()<='9')){
      int digit=e.getKeyChar()-'0';
      keypad.appendDigit(digit);//append the char
    }else{
      if(e.getKeyCode()==KeyEvent.VK_BACK_SPACE){
        keypad.deleteDigit();
      }else if (e.getKeyCode() == KeyEvent.VK_ENTER) {
        keypad.notifyEnter();
      }else if((e.getKeyChar()=='.') && !keypad._enforceIntegers && !keypad.valueS.contains(".")){
        keypad.appendDecimal();
      }else{
        System.out.println("char REFUSED : keychar " + e.getKeyChar() + " keycode : " + e.getKeyCode() );
      }
    }
  }

  @Override
  public final void keyTyped(KeyEvent e) {
  }
}
