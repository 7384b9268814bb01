package ro.ixsanix.utils;

import java.sql.Timestamp;
import java.util.Vector;
import lombok.Getter;
import lombok.Setter;

/**
 * A client of the database (table clienti): a natural person or a legal entity, shown by its name. Two clients are
 * one when their ids are.
 */
@Getter
@Setter
public abstract class Client {

    /** The form of an email address. */
    public static final String EMAIL = "[^@\\s]+@[^@\\s]+\\.[^@\\s]+";

    /** 0 until saved. */
    protected int id;

    protected String city = "";

    /** The street address. */
    protected String address1 = "";

    /** The county's car-plate code (CJ, B...). */
    protected String county = "";

    /** The country (table tari), Romania first. */
    protected int idCountry = 1;

    protected String phone = "";

    protected String email = "";

    protected Timestamp lastUpdated;

    /** The client's addresses. */
    public Vector<String> getAdrese() {
        Vector<String> v = new Vector<>();
        v.add(address1);
        return v;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Client && ((Client) o).id == id;
    }

    @Override
    public int hashCode() {
        return id;
    }
}
