/*
 * An account choice for statement imports; equals and hashCode use only the id, and toString gives
 * the name a combo box shows.
 */
package unnamed;

public class ImportOptions {

    public int id;

    public String name = "";

    public String iban = "";

    public String receiptSeries = "";

    public int companyId = -1;

    @Override
    public boolean equals(Object o) {
        return o instanceof ImportOptions && ((ImportOptions) o).id == id;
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
