package unnamed;

/** What the device answered: ACK, NAK, nothing in time (timeout), a broken message (garbage), or a status message (data). */
public class LockResult {

    public boolean ack;
    public boolean nack;
    public boolean timeout;
    public boolean garbage;
    /** The status message after its LF: the text, the CR and the two CRC bytes. */
    public byte[] data;

    /** The device answered the lock with a whole status message: it is ours now. */
    public boolean isAcquired() {
        return data != null && !garbage && !timeout && !nack;
    }

    @Override
    public String toString() {
        return "ack=" + ack + " nack=" + nack + " timeout=" + timeout + " garbage=" + garbage
                + (data == null ? "" : " data=" + HexUtils.toHex(data));
    }
}
