/*
 * Three document kinds, with their names used as they stand.
 */
package unnamed;

public enum DocumentType {
    Factura, BorderouAchizitii, BonFiscal
}
