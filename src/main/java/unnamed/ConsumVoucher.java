/*
 * Holds a voucher's header fields and its ConsumItem lines; nrDoc, observatii and items start
 * empty rather than null.
 */
package unnamed;

import java.sql.Timestamp;
import java.util.Vector;

public class ConsumVoucher {

    public int id;

    public Magazie magazie;

    public Timestamp data;

    public String nrDoc = "";

    public String observatii = "";

    public Vector<ConsumItem> items = new Vector<>();
}
