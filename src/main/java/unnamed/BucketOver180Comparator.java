package unnamed;

/** Orders the debtors by their debt over 180 days old. */
public class BucketOver180Comparator extends DebtorColumnComparator {

    public BucketOver180Comparator() {
        super(6);
    }
}
