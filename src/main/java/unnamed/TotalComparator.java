/*
 * A DebtorColumnComparator set to column index 7.
 */
package unnamed;

public class TotalComparator extends DebtorColumnComparator {

    public TotalComparator() {
        super(7);
    }
}
