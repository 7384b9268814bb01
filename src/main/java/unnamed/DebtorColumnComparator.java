/*
 * Orders DebtorRecord objects ascending by the amount in one column, through DebtorRecord.amount
 * and Double.compare.
 */
package unnamed;

import java.util.Comparator;

public class DebtorColumnComparator implements Comparator {

    private final int column;

    public DebtorColumnComparator(int column) {
        this.column = column;
    }

    @Override
    public int compare(Object a, Object b) {
        // Raw Comparator: any element that is not a DebtorRecord throws ClassCastException.
        return Double.compare(((DebtorRecord) a).amount(column), ((DebtorRecord) b).amount(column));
    }
}
