/*
 * Holds a balance amount, the date it applies to and whether it opens or closes a period.
 */
package unnamed;

import java.util.Date;

public final class Balance {
    public Date balanceDate;
    private double sum;
    private BalanceType type;

    public Balance(double sum, Date balanceDate, BalanceType type) {
        this.sum = sum;
        this.balanceDate = balanceDate;
        this.type = type;
    }

    @Override
    public final String toString() {
        // The label reads BalanceBean, while the amount appears as sum.
        return "BalanceBean{sum=" + this.sum + ", balanceDate=" + this.balanceDate + ", type=" + this.type + '}';
    }
}
