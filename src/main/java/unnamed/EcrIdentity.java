package unnamed;

public class EcrIdentity {

    public static String ecrModel = "";
    // The CUI the device is registered to, as it last said (command 0x63).
    public static String taxRegistrationNumber = "";

    private static final char[] TAX_LETTERS = "ABCDEFGH".toCharArray();

    public static char[] getTaxLetters() {
        return TAX_LETTERS.clone();
    }
}
