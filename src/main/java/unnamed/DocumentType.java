package unnamed;

/** The kind of a document of the program: an invoice, a purchase slip, a fiscal receipt. */
public enum DocumentType {
    Factura, BorderouAchizitii, BonFiscal
}
