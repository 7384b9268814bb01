package ro.ixsanix.contabilitate;

/** An issued invoice opened in the quick invoice form (FacturiClientiReport) to be changed. */
public class Factura {

    private final int id;

    public Factura(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
