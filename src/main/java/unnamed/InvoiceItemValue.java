/*
 * Holder of an invoice entry's product, entry id, value and paid amount, all set by the
 * constructor.
 */
package unnamed;

public class InvoiceItemValue {

    public String product;

    public int idEntry;

    public double value, paid;

    public InvoiceItemValue(String product, int idEntry, double value, double paid) {
        this.product = product;
        this.idEntry = idEntry;
        this.value = value;
        this.paid = paid;
    }
}
