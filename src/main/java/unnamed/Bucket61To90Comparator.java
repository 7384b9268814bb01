package unnamed;

/** Orders the debtors by their debt 61-90 days old. */
public class Bucket61To90Comparator extends DebtorColumnComparator {

    public Bucket61To90Comparator() {
        super(3);
    }
}
