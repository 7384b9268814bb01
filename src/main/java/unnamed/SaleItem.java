/*
 * A plain holder for one sale line: product fields, VAT data, quantity and two unit prices.
 * numeSectie starts empty rather than null.
 */
package unnamed;

public class SaleItem {

    public String product;
    public String cod;
    public int departament;
    public int grupa;
    public String codTva;
    public double cotaTva;
    public String numeSectie = "";
    public double quantity;
    public double ppuOriginal;
    public double ppuDupaDiscount;
}
