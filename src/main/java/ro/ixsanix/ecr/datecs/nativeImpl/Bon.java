/*
 * A serializable receipt job. The products, the receipt type and the optional email are fixed at
 * construction, while the source text and the cash register's results (explanation, receipt number
 * and Z number) are set afterwards. toString joins these into a single header line and puts the
 * source on the next line.
 */
package ro.ixsanix.ecr.datecs.nativeImpl;

import java.io.Serializable;
import java.util.Collection;
import java.util.LinkedList;

import unnamed.BonResult;
import unnamed.QueueItem;

public class Bon implements Serializable {

    private static final long serialVersionUID = 1L;

    private final LinkedList<QueueItem> products;
    private final int bonType;
    private final String email;
    private String source;
    private int idOrder;
    /**
     * Starts as an empty string rather than null.
     */
    private String orderIdentifier = "";
    private BonResult casaExplain;
    private String casaBon;
    private String casaZ;

    public Bon(LinkedList<QueueItem> products, int bonType, String email) {
        this.products = products;
        this.bonType = bonType;
        this.email = email;
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * Returns the list itself, so a caller's changes affect this bon.
     */
    public Collection<QueueItem> getProducts() {
        return products;
    }

    public void setCasaExplain(BonResult casaExplain) {
        this.casaExplain = casaExplain;
    }

    public void setCasaBon(String casaBon) {
        this.casaBon = casaBon;
    }

    public void setCasaZ(String casaZ) {
        this.casaZ = casaZ;
    }

    public int getIdOrder() {
        return idOrder;
    }

    public String getOrderIdentifier() {
        return orderIdentifier;
    }

    @Override
    public String toString() {
        // Example: bon "12", Z "3", type 1 and a null email give "bon 12 Z 3 (…, tip 1):" followed
        // by the source; the email part appears only when it is non-null.
        return "bon " + casaBon + " Z " + casaZ + " (" + casaExplain + ", tip " + bonType + (email == null ? "" : ", " + email) + "):\n" + source;
    }
}
