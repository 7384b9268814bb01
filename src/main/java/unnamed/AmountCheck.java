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
        if (minAmount < MathUtils.round(0.0d, 3) || MathUtils.roundValue(maxAmount, 2) < 0.0d) {
            return true;
        }
        return false;
    }
}
