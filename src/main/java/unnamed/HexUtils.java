/*
 * Formats bytes as upper-case hex. encode hex-encodes a string's UTF-8 bytes, with null treated as
 * empty. toHex joins the pairs with no separator, and toHexString puts spaces between them.
 */
package unnamed;

import java.nio.charset.StandardCharsets;

public class HexUtils {

    public static String encode(String s) {
        return toHex((s == null ? "" : s).getBytes(StandardCharsets.UTF_8));
    }

    public static String toHex(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            hex.append(String.format("%02X", b & 0xFF));
        }
        return hex.toString();
    }

    public static String toHexString(short[] values) {
        StringBuilder hex = new StringBuilder();
        for (short v : values) {
            // Only the low byte of each short is shown, so 0x1AB prints as "AB".
            hex.append(hex.length() == 0 ? "" : " ").append(String.format("%02X", v & 0xFF));
        }
        return hex.toString();
    }
}
