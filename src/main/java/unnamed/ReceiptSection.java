package unnamed;

import java.util.Hashtable;

/** A payment of a receipt: the invoice it pays and the amount. */
public class ReceiptSection {

    public int id;
    public double amount;
    public Hashtable details;
}
