package ro.ixsanix.contabilitate;

/** An issued invoice opened in the quick invoice form (FacturiClientiReport) to be changed. */
public class Factura {

    private final int id;

    /** status_factura as read. */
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
