/*
 * Debtor comparator that reuses DebtorColumnComparator, passing it column index 3.
 */
package unnamed;

public class Bucket61To90Comparator extends DebtorColumnComparator {

    public Bucket61To90Comparator() {
        super(3);
    }
}
