/*
 * One item queued for a cash register, kept Serializable, with flags for whether it was sent and
 * confirmed and a count of failed attempts.
 */
package unnamed;

import java.io.Serializable;

public class QueueItem implements Serializable {

    private static final long serialVersionUID = 1L;

    public ItemType itemType;
    public double Price;
    public double Quantity;
    public double percent;
    public String source;
    // The message to the device: LF, the command, CR, its CRC16.
    public byte[] rawMessage;
    public boolean sentToEcr;
    public boolean confirmedByEcr;
    public int errCount;

    /**
     * errCount only grows, and nothing in this class resets it.
     */
    public void incrementErrCount() {
        errCount++;
    }

    @Override
    public String toString() {
        return source;
    }
}
