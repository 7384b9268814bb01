/*
 * Lists payment methods, each with a one-character code from '0' to '9' and a display name.
 */
package unnamed;

import java.util.List;

public enum PaymentMethod {
    NUMERAR('0', "Numerar"), CARD('1', "Card"), CREDIT('2', "Credit"), TICHETE_MASA('3', "Tichete de masa"),
    TICHETE_VALORICE('4', "Tichete valorice"), VOUCHER('5', "Voucher"), PLATA_MODERNA('6', "Plata moderna"),
    ALTE_METODE('7', "Alte metode"), VALUTA('8', "Valuta"), CREDIT_CLIENT('9', "Credit client");

    public final char code;
    public final String friendlyName;

    PaymentMethod(char code, String friendlyName) {
        this.code = code;
        this.friendlyName = friendlyName;
    }

    /**
     * Searches only the given list, so an unknown code, or a method missing from that list, gives
     * null.
     */
    public static PaymentMethod fromCode(char code, List<PaymentMethod> methods) {
        for (PaymentMethod m : methods) {
            if (m.code == code) {
                return m;
            }
        }
        return null;
    }
}
