/*
 * A receipt section: its id, its amount and a table of details.
 */
package unnamed;

import java.util.Hashtable;

public class ReceiptSection {

    public int id;
    public double amount;
    public Hashtable details;
}
