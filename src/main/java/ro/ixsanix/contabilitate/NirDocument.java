package ro.ixsanix.contabilitate;

import java.sql.Timestamp;
import unnamed.Magazie;

/** A saved NIR (table nir): its number, the depot it brought goods into, and when. */
public class NirDocument {

    public int id;

    public String numar;

    public Magazie magazie;

    public Timestamp dateadd;

    public Timestamp getDateadd() {
        return dateadd;
    }
}
