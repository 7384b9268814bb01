package ro.ixsanix.clienti;

import java.sql.Timestamp;
import ro.ixsanix.utils.Client;

/** A client who is a natural person (clienti.tip 1). */
public class ClientPersFizica extends Client {

    public ClientPersFizica(int id, String name, String city, String address, Timestamp lastUpdated) {
        super(id, name, city, address, lastUpdated);
    }
}
