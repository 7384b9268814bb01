package unnamed;

/** A revenue account of the quick invoices (table conturi_venituri) and the VAT rate it carries. */
public class RevenueAccount {

    public int id;

    public String symbol, name;

    /** The cote_tva id of its VAT rate, -1 when none. */
    public int vatId = -1;

    @Override
    public String toString() {
        return symbol + " " + name;
    }
}
