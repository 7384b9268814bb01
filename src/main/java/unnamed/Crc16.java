package unnamed;

// The CRC16 of the native ECR protocol's messages: CRC-16/CCITT (polynomial 0x1021, start 0xFFFF), sent high byte first.
public class Crc16 {

    // The CRC of the first len bytes of buf.
    public static short compute(byte[] buf, int len) {
        int crc = 0xFFFF;
        for (int i = 0; i < len; i++) {
            crc ^= (buf[i] & 0xFF) << 8;
            for (int bit = 0; bit < 8; bit++) {
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
        }
        return (short) crc;
    }
}
