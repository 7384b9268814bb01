/*
 * Holds one invoice line as public fields: quantity, depot, product, description and stock label,
 * amounts with and without VAT, and a note. The constructor copies the caller's already computed
 * values, turning the rate into vatFactor.
 */
package unnamed;

public class InvoiceLine2 {

    public double quantity;

    public int depotId;

    public String depotLabel;

    public int productId;

    public String description, stockLabel, note;

    public double unitPrice, unitPriceWithVat;

    public double totalValue, vatAmount, totalWithVat;

    public double vatFactor;

    public int vatCode;

    public int stockEntryId;

    public InvoiceLine2(double quantity, int depotId, int productId, String depotLabel, double unitPrice, String description, String stockLabel,
            double totalValue, double vat, double unitPriceWithVat, double totalWithVat, double vatRate, double netUnitPrice, double netTotal,
            double netVat, String note) {
        this.quantity = quantity;
        this.depotId = depotId;
        this.productId = productId;
        this.depotLabel = depotLabel;
        this.unitPrice = unitPrice;
        this.description = description;
        this.stockLabel = stockLabel;
        this.totalValue = totalValue;
        this.vatAmount = vat;
        this.unitPriceWithVat = unitPriceWithVat;
        this.totalWithVat = totalWithVat;
        // Stored as a multiplier: a vatRate of 0.19 gives a vatFactor of 1.19.
        this.vatFactor = 1 + vatRate;
        this.note = note;
    }

    public String getDescription() {
        return description;
    }
}
