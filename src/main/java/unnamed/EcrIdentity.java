package unnamed;

/** The fiscal device this program works with: its model and the tax number it is registered to, and its VAT groups' letters. */
public class EcrIdentity {

    public static String ecrModel = "";
    /** The CUI the device is registered to, as it last said (command 0x63). */
    public static String taxRegistrationNumber = "";

    private static final char[] TAX_LETTERS = "ABCDEFGH".toCharArray();

    /** The letters of the device's VAT groups, group 1 first. */
    public static char[] getTaxLetters() {
        return TAX_LETTERS.clone();
    }
}
