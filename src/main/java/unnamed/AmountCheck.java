/*
 * Holds one amount with its lower and upper bounds and checks that neither bound is negative.
 */
package unnamed;

public final class AmountCheck
{
    int sequence;
    public Double amount;
    public Double minAmount;
    public Double maxAmount;
    String code;
    public int lineNumber;

    public boolean isValid() {
        // Both bounds are unboxed here, so a null bound throws NullPointerException. maxAmount is
        // tested after rounding to two decimals.
        if (minAmount < 0.0d || CashAmountFormatter.round(maxAmount, 2) < 0.0d) {
            return false;
        }
        return true;
    }
}
