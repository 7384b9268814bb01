/*
 * Static checks that a string is non-blank, an int, a double, a date in a given format, or an
 * IBAN. Each check returns false instead of throwing, including on null input.
 */
package ro.prinezo.utils.noarch;

import java.math.BigInteger;
import java.text.DateFormat;
import java.text.ParsePosition;

public class Validators {

    public static boolean correctString(String s) {
        return s != null && !s.trim().isEmpty();
    }

    /**
     * A null s throws inside the try and is caught, so it gives false; surrounding spaces are
     * trimmed, so " 12 " passes.
     */
    public static boolean correctInteger(String s) {
        try {
            Integer.parseInt(s.trim());
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    public static boolean correctDouble(String s) {
        try {
            Double.parseDouble(s.trim());
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    public static boolean correctDate(String s, DateFormat format) {
        if (!correctString(s)) {
            return false;
        }
        // DateFormat keeps parse state, so locking the shared instance stops concurrent callers
        // from interleaving. Only the leading part must parse, because the ParsePosition index is
        // not compared with the length.
        synchronized (format) {
            return format.parse(s.trim(), new ParsePosition(0)) != null;
        }
    }

    /**
     * Removes spaces and upper-cases before checking the shape: two letters, two digits and 11 to
     * 30 alphanumerics, 15 to 34 characters in all.
     */
    public static boolean correctIBAN(String iban) {
        if (iban == null) {
            return false;
        }
        String s = iban.replace(" ", "").toUpperCase();
        if (!s.matches("[A-Z]{2}[0-9]{2}[A-Z0-9]{11,30}")) {
            return false;
        }
        StringBuilder digits = new StringBuilder();
        // The first four characters move to the end and each letter becomes its base-36 value, A
        // to 10 and Z to 35, while digits stay. For example "AB12" becomes "101112" at the end of
        // the number, which must leave remainder 1 mod 97.
        for (char c : (s.substring(4) + s.substring(0, 4)).toCharArray()) {
            digits.append(Character.digit(c, 36));
        }
        return new BigInteger(digits.toString()).mod(BigInteger.valueOf(97)).intValue() == 1;
    }
}
