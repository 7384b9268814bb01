package ro.ixsanix.utils;

import java.sql.Timestamp;
import java.util.Vector;

/** A client of the database (table clienti): a natural person or a legal entity. Two clients are one when their ids are. */
public class Client {

    protected final int id;

    protected final String name;

    protected final String city;

    protected final String address;

    protected final Timestamp lastUpdated;

    public Client(int id, String name, String city, String address, Timestamp lastUpdated) {
        this.id = id;
        this.name = name;
        this.city = city;
        this.address = address;
        this.lastUpdated = lastUpdated;
    }

    public int getId() {
        return id;
    }

    public String getCity() {
        return city;
    }

    /** The client's addresses. */
    public Vector<String> getAdrese() {
        Vector<String> v = new Vector<>();
        v.add(address);
        return v;
    }

    public Timestamp getLastUpdated() {
        return lastUpdated;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Client && ((Client) o).id == id;
    }

    @Override
    public int hashCode() {
        return id;
    }

    @Override
    public String toString() {
        return name;
    }
}
