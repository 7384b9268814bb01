package ro.ixsanix.acces;

import java.util.Vector;

/** An access-control reader's rule: whether the card it read may pass, given the subscriptions the reader lets through. */
public interface AccesInterface {

    void setTipAbonamente(Vector<String> tipAbonamente);

    /** The decision for a card read (the controller's frame, a byte a value): true lets the card pass. */
    boolean getResponse(short[] data);
}
