package unnamed;

/** A line of an invoice (table facturi_emise_items), with its amounts. */
public class InvoiceLine2 {

    public double quantity;

    /** The depot the goods leave from (id_magazie), 0 or less for none, and its name. */
    public int depotId;

    public String depotLabel;

    public int productId;

    /** The product's name on the invoice (produs_factura), its stock label, and the line's comment (produs_line_1). */
    public String description, stockLabel, note;

    /** The unit price without VAT and with it. */
    public double unitPrice, unitPriceWithVat;

    /** The line's value without VAT, its VAT (valoare_tva) and its total with VAT. */
    public double totalValue, listPrice, totalWithVat;

    /** 1 + the VAT rate. */
    public double vatFactor;

    public int vatCode;

    /** The stock lot (id_lot), 0 or less for none. */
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
        this.listPrice = vat;
        this.unitPriceWithVat = unitPriceWithVat;
        this.totalWithVat = totalWithVat;
        this.vatFactor = 1 + vatRate;
        this.note = note;
    }

    public String getDescription() {
        return description;
    }
}
