/*
 * Debtor comparator that reuses DebtorColumnComparator, passing it column index 5.
 */
package unnamed;

public class Bucket121To180Comparator extends DebtorColumnComparator {

    public Bucket121To180Comparator() {
        super(5);
    }
}
