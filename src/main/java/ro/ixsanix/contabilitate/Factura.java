/*
 * Immutable pair of an id and a status code, both set once by the constructor.
 */
package ro.ixsanix.contabilitate;

public class Factura {

    private final int id;

    private final int status;

    public Factura(int id, int status) {
        this.id = id;
        this.status = status;
    }

    public int getId() {
        return id;
    }

    public int getStatus() {
        return status;
    }
}
