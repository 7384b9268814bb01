package unnamed;

/** Orders the debtors by their debt 121-180 days old. */
public class Bucket121To180Comparator extends DebtorColumnComparator {

    public Bucket121To180Comparator() {
        super(5);
    }
}
