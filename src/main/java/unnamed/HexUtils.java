package unnamed;

import java.nio.charset.StandardCharsets;

/** Text as hexadecimal digits, as the network ECR print server takes product names and ad lines. */
public class HexUtils {

    /** The UTF-8 bytes of s, two upper-case hex digits each ("" for null). */
    public static String encode(String s) {
        return toHex((s == null ? "" : s).getBytes(StandardCharsets.UTF_8));
    }

    /** The bytes, two upper-case hex digits each (a device's messages in the logs). */
    public static String toHex(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            hex.append(String.format("%02X", b & 0xFF));
        }
        return hex.toString();
    }

    /** The values (bytes read as 0..255), two upper-case hex digits each, a space between them. */
    public static String toHexString(short[] values) {
        StringBuilder hex = new StringBuilder();
        for (short v : values) {
            hex.append(hex.length() == 0 ? "" : " ").append(String.format("%02X", v & 0xFF));
        }
        return hex.toString();
    }
}
