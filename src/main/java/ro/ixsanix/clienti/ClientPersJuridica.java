package ro.ixsanix.clienti;

import java.sql.Timestamp;
import ro.ixsanix.utils.Client;

/** A client who is a legal entity (clienti.tip 2). */
public class ClientPersJuridica extends Client {

    public ClientPersJuridica(int id, String name, String city, String address, Timestamp lastUpdated) {
        super(id, name, city, address, lastUpdated);
    }

    /** The company's id, which its employees and delegates point to. */
    public int getIdPersJuridica() {
        return id;
    }
}
