/*
 * Abstract client with Lombok accessors; its strings default to empty and idCountry to 1. Identity
 * rests on id alone, so two clients of any subclasses that share an id are equal.
 */
package ro.ixsanix.utils;

import java.sql.Timestamp;
import java.util.Vector;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public abstract class Client {

    /**
     * Requires exactly one @, no whitespace, and a dot with text on both sides after the @.
     */
    public static final String EMAIL = "[^@\\s]+@[^@\\s]+\\.[^@\\s]+";

    protected int id;

    protected String city = "";

    protected String address1 = "";

    protected String county = "";

    protected int idCountry = 1;

    protected String phone = "";

    protected String email = "";

    protected Timestamp lastUpdated;

    /**
     * Returns a new vector holding only address1.
     */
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
