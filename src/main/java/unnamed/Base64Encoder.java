/*
 * Encodes bytes as standard Base64 text, padded and without line breaks.
 */
package unnamed;

import java.util.Base64;

public class Base64Encoder {

    public static String encode(byte[] bytes) {
        return Base64.getEncoder().encodeToString(bytes);
    }
}
