package unnamed;

import java.util.Comparator;

/** Orders the debtors by the amount of a column of the aged debtors report. */
public class DebtorColumnComparator implements Comparator {

    private final int column;

    public DebtorColumnComparator(int column) {
        this.column = column;
    }

    @Override
    public int compare(Object a, Object b) {
        return Double.compare(((DebtorRecord) a).amount(column), ((DebtorRecord) b).amount(column));
    }
}
