package unnamed;

import java.nio.charset.StandardCharsets;

/** Text as hexadecimal digits, as the network ECR print server takes product names and ad lines. */
public class HexUtils {

    /** The UTF-8 bytes of s, two upper-case hex digits each ("" for null). */
    public static String encode(String s) {
        StringBuilder hex = new StringBuilder();
        for (byte b : (s == null ? "" : s).getBytes(StandardCharsets.UTF_8)) {
            hex.append(String.format("%02X", b & 0xFF));
        }
        return hex.toString();
    }
}
