/*
 * One invoice line: product, depot, prices, quantity, notes and the stock entry it draws on.
 */
package unnamed;

public class InvoiceLineRecord {

    public int id, productId, depotId, invoiceId, vatCode, stockEntryId;

    public double price, basePrice, quantity;

    public String comment, customName;

    /**
     * id and vatCode are not set here and stay 0 until assigned.
     */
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

    public double getTotal() {
        // The total uses price, not basePrice; a price of 2.5 with a quantity of 4 gives 10.0.
        return price * quantity;
    }
}
