package unnamed;

/** Amounts and codes read from outside: a fiscal code's digits. */
public class AmountUtils {

    /** The digits of a CUI ("RO 123" gives "123"). */
    public static String extractCui(String cui) {
        return cui == null ? "" : cui.replaceAll("[^0-9]", "");
    }
}
