/*
 * Debtor comparator that reuses DebtorColumnComparator, passing it column index 2.
 */
package unnamed;

public class Bucket31To60Comparator extends DebtorColumnComparator {

    public Bucket31To60Comparator() {
        super(2);
    }
}
