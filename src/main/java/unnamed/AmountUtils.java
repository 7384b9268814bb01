package unnamed;

/** Amounts and tax numbers in device answers and imports. */
public class AmountUtils {

    public static String formatAmount(double value) {
        return AmountFormatter.formatAmount(value);
    }

    public static double parseDouble(String s) {
        return StringUtils.parseDouble(s);
    }

    public static double parseAmount(String s) {
        return StringUtils.parseDouble(s);
    }

    /** The digits of a CUI, without the "RO" prefix and spaces. */
    public static String extractCui(String cui) {
        return cui == null ? null : cui.replaceAll("[^0-9]", "");
    }

    public static String serialize(Object o) {
        return AmountFormatter.toJson(o);
    }
}
