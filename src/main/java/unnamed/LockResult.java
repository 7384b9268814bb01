package unnamed;

public class LockResult {

    public boolean ack;
    public boolean nack;
    public boolean timeout;
    public boolean garbage;
    // The status message after its LF: the text, the CR and the two CRC bytes.
    public byte[] data;

    public boolean isAcquired() {
        return data != null && !garbage && !timeout && !nack;
    }

    @Override
    public String toString() {
        return "ack=" + ack + " nack=" + nack + " timeout=" + timeout + " garbage=" + garbage
                + (data == null ? "" : " data=" + HexUtils.toHex(data));
    }
}
