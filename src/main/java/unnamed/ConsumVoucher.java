package unnamed;

import java.sql.Timestamp;
import java.util.Vector;

/** A consumption voucher (bon de consum, table bonuri_consum): the depot, the date, its number, notes and lines. */
public class ConsumVoucher {

    public int id;

    public Magazie magazie;

    public Timestamp data;

    public String nrDoc = "";

    public String observatii = "";

    public Vector<ConsumItem> items = new Vector<>();
}
