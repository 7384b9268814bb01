package unnamed;

import java.io.Serializable;

/** A receipt line for the native ECR protocol: its kind, price, quantity or percent, the FPrint line it came from and the message sent for it. */
public class QueueItem implements Serializable {

    private static final long serialVersionUID = 1L;

    public ItemType itemType;
    public double Price;
    public double Quantity;
    /** A markup's or a discount's percent. */
    public double percent;
    /** The FPrint line. */
    public String source;
    /** The message to the device: LF, the command, CR, its CRC16. */
    public byte[] rawMessage;
    public boolean sentToEcr;
    public boolean confirmedByEcr;
    /** How many times the device did not take it. */
    public int errCount;

    public void incrementErrCount() {
        errCount++;
    }

    @Override
    public String toString() {
        return source;
    }
}
