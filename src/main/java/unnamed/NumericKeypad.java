/*
 * A Swing panel with a text field above a 3-by-4 grid of digit, decimal-point and backspace
 * buttons that edits a number held as text in valueS. Button presses and key releases go through
 * appendDigit, deleteDigit, appendDecimal and notifyEnter. These update valueS, call updateDisplay
 * to reparse value and refresh the field, and then notify each registered KeypadListener.
 * buildLayout runs from the constructor and reads the settings fields, so those must be assigned
 * first.
 */
package unnamed;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class NumericKeypad extends JPanel {
  /**
   * Listeners are called in the order they were added; none can be removed here.
   */
  Vector<KeypadListener> listeners = new Vector<>();

  public final void addListener(KeypadListener kl) {
    listeners.add(kl);
  }

  protected int _fontSize;
  /**
   * Starts read-only; enableEditing makes it editable, and KeypadKeyListener on this field handles
   * typed input.
   */
  protected JTextField _number = new JTextField();
  protected JTextField _valueLine = new JTextField();
  /**
   * valueS is the value being edited; value is recomputed from it on every updateDisplay.
   */
  public String valueS = "";
  public double value;
  /**
   * When true, decimal points are refused and text that fails to parse is cleared.
   */
  boolean _enforceIntegers;
  protected Insets _buttonMargin;
  protected Insets _buttonInsets;
  protected int _buttonFill;
  protected JButton _dp;
  protected JButton _bs;
  protected boolean addValueLine = false;

  public NumericKeypad(int fontSize) {
    // Defaults to integer-only input, no button margin, insets of 0,7,7,7 and fill BOTH.
    this(fontSize, true, null, new Insets(0, 7, 7, 7), GridBagConstraints.BOTH);
  }

  public NumericKeypad(int fontSize, boolean enforceInteger, Insets buttonMargin, Insets buttonInsets, int buttonFill) {
    this(fontSize, enforceInteger, buttonMargin, buttonInsets, buttonFill, false);
  }

  public NumericKeypad(int fontSize, boolean enforceInteger, Insets buttonMargin, Insets buttonInsets, int buttonFill, boolean addValueLine) {
    _enforceIntegers = enforceInteger;
    _fontSize = fontSize;
    _buttonMargin = buttonMargin;
    _buttonInsets = buttonInsets;
    _buttonFill = buttonFill;
    this.addValueLine = addValueLine;
    // Runs last because initButtons and the layout read font size, margins, insets and fill.
    buildLayout();
  }

  public final void enableEditing() {
    _number.setEditable(true);
  }

  protected final void initButtons() {

    _number.setEditable(false);
    _number.setFont(new Font(null, Font.BOLD, _fontSize + 2));
    _number.setForeground(Color.RED);
    _number.addKeyListener(new KeypadKeyListener(this));

    _dp = new JButton(".");
    _dp.setFont(new Font(null, Font.BOLD, _fontSize + 2));
    _dp.setForeground(Color.RED);
    DecimalButtonListener decimalListener = new DecimalButtonListener(this);
    _dp.addActionListener(decimalListener);
    // Buttons do not take focus, so keyboard focus stays in _number where the key listener is
    // attached.
    _dp.setFocusable(false);
    _dp.setMargin(_buttonMargin);

    _bs = new JButton("<-");
    BackspaceListener backspaceListener = new BackspaceListener(this);
    _bs.addActionListener(backspaceListener);
    _bs.setForeground(Color.RED);
    _bs.setFont(new Font(null, Font.BOLD, _fontSize + 2));
    _bs.setFocusable(false);
    _bs.setMargin(_buttonMargin);
  }

  protected void buildLayout() {

    initButtons();
    setLayout(new GridBagLayout());

    GridBagConstraints c = new GridBagConstraints();
    c.fill = _buttonFill;
    c.anchor = GridBagConstraints.CENTER;
    c.weightx = 1;
    c.weighty = 1;
    c.insets = _buttonInsets;

    c.gridx = 0;
    c.gridy = 0;

    // The field spans all three columns of row 0; gridwidth is reset to 1 before the button rows
    // 7-8-9, 4-5-6, 1-2-3 and point-0-backspace.
    c.gridwidth = 3;
    add(_number, c);
    c.gridwidth = 1;

    c.gridy = c.gridy + 1;
    c.gridx = 0;
    add(createDigitButton(7), c);
    c.gridx = 1;
    add(createDigitButton(8), c);
    c.gridx = 2;
    add(createDigitButton(9), c);

    c.gridy = c.gridy + 1;
    c.gridx = 0;
    add(createDigitButton(4), c);
    c.gridx = 1;
    add(createDigitButton(5), c);
    c.gridx = 2;
    add(createDigitButton(6), c);

    c.gridy = c.gridy + 1;
    c.gridx = 0;
    add(createDigitButton(1), c);
    c.gridx = 1;
    add(createDigitButton(2), c);
    c.gridx = 2;
    add(createDigitButton(3), c);

    c.gridy = c.gridy + 1;
    c.gridx = 0;
    add(_dp, c);
    c.gridx = 1;
    add(createDigitButton(0), c);
    c.gridx = 2;
    add(_bs, c);
  }

  protected final JButton createDigitButton(int digit) {
    JButton bu = new JButton(String.valueOf(digit));
    bu.setFont(new Font(null, Font.PLAIN, _fontSize));
    // A JButton's action command defaults to its label, so the listener parses the digit from the
    // text set above.
    bu.addActionListener(new KeypadDigitListener(this));
    bu.setFocusable(false);
    bu.setMargin(_buttonMargin);
    return bu;
  }

  final void updateDisplay() {
    System.out.println(("Values : " + valueS));
    try {
      // On a parse failure in integer mode the text and value are cleared; in decimal mode value
      // keeps its previous number and the text stays. The finally block always shows valueS in the
      // field.
      value = StringUtils.parseValue(valueS);
    } catch (NumberFormatException nfe) {
      if (_enforceIntegers) {
        value = 0;
        valueS = "";
      }
    } finally {
      _number.setText(valueS);
    }
  }

  public final void setValue(double newValue) {
    valueS = AmountFormatter.format(newValue);
    updateDisplay();
  }

  public final void reset() {
    valueS = "";
    updateDisplay();
  }

  @Override
  public void requestFocus() {
    _number.requestFocus();
  }

  public final void setValueLine(String s) {
    _valueLine.setText(s);
  }

  //Callback pattern !

  void appendDigit(int digit) {
    // Digits are appended with no length limit, and listeners are notified after the display is
    // refreshed.
    valueS = valueS + digit;
    updateDisplay();
    for (KeypadListener listener : listeners) {
      listener.onDigit(digit);
    }
  }

  void deleteDigit() {
    // Backspace on empty text changes nothing and notifies no listener.
    if (valueS.length() > 0) {
      valueS = valueS.substring(0, valueS.length() - 1);
      updateDisplay();
      for (KeypadListener listener : listeners) {
        listener.onBackspace();
      }
    }
  }

  void notifyEnter() {
    // Enter changes no value; it only notifies listeners.
    for (KeypadListener listener : listeners) {
      listener.onEnter();
    }
  }

  void appendDecimal() {
    // The display refresh and onDecimal still happen when the point is refused because one is
    // already present or integer mode is on.
    if (!valueS.contains(".") && !_enforceIntegers) {
      valueS = valueS + ".";
      System.out.println("DECIMAL POINT ACCEPTED");
    }
    updateDisplay();
    for (KeypadListener listener : listeners) {
      listener.onDecimal();
    }
  }
}
