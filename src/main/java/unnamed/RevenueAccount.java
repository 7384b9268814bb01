/*
 * A revenue account with an id, symbol, name and VAT id, displayed as "symbol name".
 */
package unnamed;

public class RevenueAccount {

    public int id;

    public String symbol, name;

    public int vatId = -1;

    @Override
    public String toString() {
        return symbol + " " + name;
    }
}
