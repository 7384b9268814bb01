/*
 * A price rule row with its id, name, factor and multiplying flag; a new one starts with factor 1
 * and multiplying true.
 */
package unnamed;

public class PriceRule {

    public int id;

    public String name;

    public double factor = 1;

    public boolean multiplying = true;

    /**
     * Equality and hash use only the id, so two rules with the same id count as one in sets and
     * maps whatever their names.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof PriceRule && ((PriceRule) o).id == id;
    }

    @Override
    public int hashCode() {
        return id;
    }

    @Override
    public String toString() {
        return name;
    }
}
