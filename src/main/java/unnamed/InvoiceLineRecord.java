package unnamed;

/** A row of facturi_emise_items as it is stored. */
public class InvoiceLineRecord {

    public int id, productId, depotId, invoiceId, vatCode, stockEntryId;

    /** The unit price with VAT (sell_price) and without (sell_price_fara_tva). */
    public double price, basePrice, quantity;

    /** produs_line_1 and produs_factura. */
    public String comment, customName;

    public InvoiceLineRecord(double quantity, int depotId, int productId, double price, double basePrice, int invoiceId, String customName,
            String comment, int stockEntryId) {
        this.quantity = quantity;
        this.depotId = depotId;
        this.productId = productId;
        this.price = price;
        this.basePrice = basePrice;
        this.invoiceId = invoiceId;
        this.customName = customName;
        this.comment = comment;
        this.stockEntryId = stockEntryId;
    }

    public int getInvoiceId() {
        return invoiceId;
    }

    /** The line's total with VAT. */
    public double getTotal() {
        return price * quantity;
    }
}
