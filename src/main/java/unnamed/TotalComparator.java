package unnamed;

/** Orders the debtors by their total debt. */
public class TotalComparator extends DebtorColumnComparator {

    public TotalComparator() {
        super(7);
    }
}
