package unnamed;

import java.math.BigDecimal;
import java.math.RoundingMode;

/** Rounding of amounts, quantities and VAT. */
public class CashAmountFormatter {

    /** value rounded half-up to the given decimals, by its decimal value (15 digits: 7.50 * 1.19 is 8.925). */
    public static double round(double value, int decimals) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return value;
        }
        return BigDecimal.valueOf(value).round(new java.math.MathContext(15)).setScale(decimals, RoundingMode.HALF_UP).doubleValue();
    }

    public static double roundQuantity(double quantity) {
        return round(quantity, 3);
    }

    /** The amount without VAT of an amount with VAT, for a rate as a fraction (0.19 = 19 %). */
    public static double removeVat(double amountWithVat, double rate) {
        return amountWithVat / (1 + rate);
    }
}
