package unnamed;

/** What the invoice screens talk to. */
public interface InvoiceListener {
}
