package ro.ixsanix.contabilitate;

/** A line of a NIR (goods receipt, table nir_items): the product, quantity, purchase and sale price, value and VAT. */
public class NirEntryFull {

    public int ingredientId;

    public String name;

    public double quantity;

    /** The purchase price a unit, without VAT. */
    public double ppuc;

    public double pretVanzare;

    public double cotaTva;

    public double valoare;

    public double tva;

    public int getIngredientId() {
        return ingredientId;
    }

    public double getPpuc() {
        return ppuc;
    }

    public void setPpuc(double ppuc) {
        this.ppuc = ppuc;
    }

    /** The line's value and VAT from its quantity, price and VAT rate. */
    public void compute() {
        valoare = Math.round(quantity * ppuc * 100) / 100.0;
        tva = Math.round(valoare * cotaTva * 100) / 100.0;
    }
}
