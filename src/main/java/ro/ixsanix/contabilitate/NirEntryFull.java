/*
 * One NIR line with a quantity, unit purchase price ppuc, sale price and VAT rate. compute derives
 * valoare and tva, each rounded to two decimals.
 */
package ro.ixsanix.contabilitate;

public class NirEntryFull {

    public int ingredientId;

    public String name;

    public double quantity;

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

    /**
     * tva takes cotaTva as a fraction. For example, quantity 2 at ppuc 1.25 gives valoare 2.5, and
     * cotaTva 0.25 gives 0.625, which rounds to tva 0.63.
     */
    public void compute() {
        valoare = Math.round(quantity * ppuc * 100) / 100.0;
        tva = Math.round(valoare * cotaTva * 100) / 100.0;
    }
}
