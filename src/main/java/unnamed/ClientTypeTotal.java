package unnamed;

/** A client's invoiced total over a period for one kind of product: with VAT, the VAT, and without VAT. */
public class ClientTypeTotal {

    public double total, vat, net;
}
