package unnamed;

public class ProtocolUtils {

    // The BCC of a frame: the sum of its bytes after 01 up to and including 05 (the byte six before the end), as four
    // bytes 0x30 + one nibble, the most significant first.
    public static byte[] calculateCrc(byte[] frame) {
        int sum = 0;
        for (int i = 1; i <= frame.length - 6; i++) {
            sum += frame[i] & 0xFF;
        }
        byte[] crc = new byte[4];
        for (int k = 3; k >= 0; k--, sum >>= 4) {
            crc[k] = (byte) (0x30 + (sum & 0x0F));
        }
        return crc;
    }

    public static boolean isBitSet(byte b, int bit) {
        return (b & (1 << bit)) != 0;
    }

    public static void dumpBits(byte b) {
        String bits = String.format("%8s", Integer.toBinaryString(b & 0xFF)).replace(' ', '0');
        ErrorLogger.logDebug(ProtocolUtils.class, bits);
    }
}
