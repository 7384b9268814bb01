/*
 * Debtor comparator that reuses DebtorColumnComparator, passing it column index 1.
 */
package unnamed;

public class Bucket0To30Comparator extends DebtorColumnComparator {

    public Bucket0To30Comparator() {
        super(1);
    }
}
