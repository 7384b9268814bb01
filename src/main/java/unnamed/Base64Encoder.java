package unnamed;

import java.util.Base64;

/** Base64 text of bytes, as the fiscal devices' status messages carry their answers. */
public class Base64Encoder {

    public static String encode(byte[] bytes) {
        return Base64.getEncoder().encodeToString(bytes);
    }
}
