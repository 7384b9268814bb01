/*
 * Debtor comparator that reuses DebtorColumnComparator, passing it column index 6.
 */
package unnamed;

public class BucketOver180Comparator extends DebtorColumnComparator {

    public BucketOver180Comparator() {
        super(6);
    }
}
