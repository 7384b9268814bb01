/*
 * Debtor comparator that reuses DebtorColumnComparator, passing it column index 4.
 */
package unnamed;

public class Bucket91To120Comparator extends DebtorColumnComparator {

    public Bucket91To120Comparator() {
        super(4);
    }
}
