package unnamed;

/**
 * extractCui keeps only the digits, so "RO 123" gives "123", and null gives an empty string.
 */
public class AmountUtils {

    public static String extractCui(String cui) {
        return cui == null ? "" : cui.replaceAll("[^0-9]", "");
    }
}
