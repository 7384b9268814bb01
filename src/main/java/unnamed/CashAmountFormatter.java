/*
 * Static amount helpers. round rounds half-up to a chosen number of decimals, roundQuantity rounds
 * to three decimals, and removeVat divides by one plus a fractional rate, so 119 at 0.19 gives
 * about 100.
 */
package unnamed;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class CashAmountFormatter {

    public static double round(double value, int decimals) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return value;
        }
        // Rounding to 15 significant digits first clears binary noise such as 0.30000000000000004
        // before the half-up step.
        return BigDecimal.valueOf(value).round(new java.math.MathContext(15)).setScale(decimals, RoundingMode.HALF_UP).doubleValue();
    }

    public static double roundQuantity(double quantity) {
        return round(quantity, 3);
    }

    public static double removeVat(double amountWithVat, double rate) {
        return amountWithVat / (1 + rate);
    }
}
