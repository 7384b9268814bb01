package unnamed;

/** Orders the debtors by their debt 0-30 days old. */
public class Bucket0To30Comparator extends DebtorColumnComparator {

    public Bucket0To30Comparator() {
        super(1);
    }
}
