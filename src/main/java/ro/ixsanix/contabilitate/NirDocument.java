/*
 * Public-field holder for a NIR header: id, numar, its Magazie and the dateadd timestamp.
 */
package ro.ixsanix.contabilitate;

import java.sql.Timestamp;
import unnamed.Magazie;

public class NirDocument {

    public int id;

    public String numar;

    public Magazie magazie;

    public Timestamp dateadd;

    public Timestamp getDateadd() {
        return dateadd;
    }
}
