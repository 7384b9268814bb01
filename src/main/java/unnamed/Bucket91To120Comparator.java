package unnamed;

/** Orders the debtors by their debt 91-120 days old. */
public class Bucket91To120Comparator extends DebtorColumnComparator {

    public Bucket91To120Comparator() {
        super(4);
    }
}
