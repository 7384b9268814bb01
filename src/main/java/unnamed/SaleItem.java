package unnamed;

/** A line of a fiscal receipt: the product, its department, VAT and group, the quantity and the unit prices. */
public class SaleItem {

    public String product;
    public String cod;
    public int departament;
    public int grupa;
    /** The VAT code of the cash register ("1" when empty). */
    public String codTva;
    public double cotaTva;
    /** The section (location) that serves it. */
    public String numeSectie = "";
    public double quantity;
    public double ppuOriginal;
    public double ppuDupaDiscount;
}
