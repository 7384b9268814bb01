/*
 * Static helpers used across the program: exiting the process with a logged warning, loading
 * classpath properties, splitting on one character, lenient number parsing that accepts comma or
 * dot decimals, a half-cent zero test, fixed-width padding, phone digit normalisation,
 * null-to-default strings and windows-1250 decoding. Several methods are aliases that forward to
 * another: split to splitToVector, isNegligible and isBalanced to isZero, and the format methods
 * to AmountFormatter. The public static daemon flag is set from outside, and UserInteraction reads
 * it to decide whether dialogs may be shown.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.Vector;
import java.util.regex.Pattern;

public class StringUtils {

    /**
     * When true, UserInteraction.askUser answers no without showing any dialog.
     */
    public static boolean daemon;
    public static Boolean forceDotDecimal = Boolean.TRUE;

    /**
     * Logs a warning and then ends the JVM with status 1; exit and exitOnFatalError both come
     * here, so they also end with status 1.
     */
    public static void exitApplication() {
        ErrorLogger.logWarning(StringUtils.class, "exit");
        System.exit(1);
    }

    public static void exit() {
        exitApplication();
    }

    public static void exitOnFatalError() {
        exitApplication();
    }

    /**
     * Returns null both when the resource is missing and when reading it fails (the failure is
     * logged), so callers cannot tell the two apart. The path is resolved by
     * Class.getResourceAsStream relative to owner's package unless it starts with '/'.
     */
    public static Properties loadProperties(String resource, Class<?> owner) {
        try (InputStream in = owner.getResourceAsStream(resource)) {
            if (in == null) {
                return null;
            }
            Properties p = new Properties();
            p.load(in);
            return p;
        } catch (IOException e) {
            ErrorLogger.logException(StringUtils.class, e);
            return null;
        }
    }

    public static void reportIdMismatch() {
        ErrorLogger.logWarning(StringUtils.class, "beacon response for another install or session, ignored");
    }

    /**
     * Empty pieces are kept: "a;;b;" split on ';' gives ["a", "", "b", ""], and an empty string
     * gives [""], so the result is never empty. A null s throws NullPointerException.
     */
    public static Vector<String> splitToVector(String s, char separator) {
        Vector<String> v = new Vector<>();
        int start = 0;
        for (int i = s.indexOf(separator); i >= 0; i = s.indexOf(separator, start)) {
            v.add(s.substring(start, i));
            start = i + 1;
        }
        // The text after the last separator is always added, even when it is empty.
        v.add(s.substring(start));
        return v;
    }

    public static Vector<String> split(String s, char separator) {
        return splitToVector(s, separator);
    }

    /**
     * " 12,50 " becomes 12.5. Any failure, including null input, returns 0, so bad text looks the
     * same as zero; "1.234,5" becomes "1.234.5", which fails and gives 0.
     */
    public static double parseDouble(String s) {
        try {
            return Double.parseDouble(s.trim().replace(',', '.'));
        } catch (RuntimeException e) {
            return 0;
        }
    }

    public static double parseValue(String s) {
        return parseDouble(s);
    }

    public static boolean isZero(double value) {
        // Strictly below half a cent: 0.004 counts as zero, 0.005 does not.
        return Math.abs(value) < 0.005;
    }

    public static boolean isNegligible(double value) {
        return isZero(value);
    }

    public static boolean isBalanced(double difference) {
        return isZero(difference);
    }

    public static String format(double value) {
        return AmountFormatter.formatAmount(value);
    }

    public static String formatAmount(double value) {
        return AmountFormatter.formatAmount(value);
    }

    public static String formatPlain(double value) {
        return AmountFormatter.formatAmount(value);
    }

    public static String formatQuantity(double value) {
        return AmountFormatter.formatQuantity(value);
    }

    public static String formatHours(double hours) {
        // Whole values drop the fraction: 8.0 gives "8", while 7.5 gives "7.5".
        return hours == Math.rint(hours) ? String.valueOf((long) hours) : String.valueOf(hours);
    }

    /**
     * Cuts s to width, then pads it to width on the left when alignRight is set, otherwise on the
     * right: fit(5, "ab", '0', true) gives "000ab", and fit(3, "abcdef", ' ', false) gives "abc".
     * With a null pad nothing is added, so the result can be shorter than width; a null s gives
     * only padding.
     */
    public static String fit(int width, String s, Character pad, boolean alignRight) {
        String t = s == null ? "" : s.length() > width ? s.substring(0, width) : s;
        StringBuilder padding = new StringBuilder();
        for (int i = t.length(); pad != null && i < width; i++) {
            padding.append(pad.charValue());
        }
        return alignRight ? padding + t : t + padding;
    }

    /**
     * Keeps digits only and rewrites international forms to a leading 0: "0040 721 123 456" gives
     * "0721123456", and "+40721123456" (11 digits) gives "0721123456" as well. Other numbers come
     * back as bare digits, and null gives "".
     */
    public static String normalizePhone(String phone) {
        String digits = phone == null ? "" : phone.replaceAll("[^0-9]", "");
        if (digits.startsWith("0040")) {
            digits = digits.substring(3);
        } else if (digits.startsWith("40") && digits.length() == 11) {
            digits = "0" + digits.substring(2);
        }
        return digits;
    }

    public static String normalize(String phone) {
        return normalizePhone(phone);
    }

    /**
     * Drops null entries and keeps order and duplicates; a null array throws.
     */
    public static List<String> normalizeNames(String[] names) {
        List<String> list = new ArrayList<>();
        for (String name : names) {
            if (name != null) {
                list.add(name);
            }
        }
        return list;
    }

    public static String defaultIfNull(String s, String def) {
        return s == null ? def : s;
    }

    public static String nullToEmpty(String s) {
        return defaultIfNull(s, "");
    }

    public static String emptyIfNull(String s) {
        return defaultIfNull(s, "");
    }

    public static boolean matches(Pattern pattern, String s) {
        // A null string gives false instead of an exception, and the whole string must match the
        // pattern.
        return s != null && pattern.matcher(s).matches();
    }

    public static String bytesToString(byte[] bytes) {
        return new String(bytes, Charset.forName("windows-1250"));
    }

    public static Object fromJson(String json, Type type) {
        return AmountFormatter.fromJson(json, type);
    }
}
