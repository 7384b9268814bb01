package unnamed;

// Told of each key of a NumericKeypad.
public interface KeypadListener {

    void onDigit(int digit);

    void onBackspace();

    void onEnter();

    void onDecimal();
}
