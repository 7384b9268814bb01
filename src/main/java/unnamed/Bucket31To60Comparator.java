package unnamed;

/** Orders the debtors by their debt 31-60 days old. */
public class Bucket31To60Comparator extends DebtorColumnComparator {

    public Bucket31To60Comparator() {
        super(2);
    }
}
