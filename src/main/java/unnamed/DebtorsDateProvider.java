/*
 * Returns the start of the day after the given date, so any time on one day yields the next day's
 * midnight.
 */
package unnamed;

import java.util.Date;

public class DebtorsDateProvider implements DebtorsDataProvider {

    private final Date date;

    public DebtorsDateProvider(DbManager manager, Date date) {
        this.date = date;
    }

    @Override
    public Date getPaymentsUntil() {
        return DateUtils.addDays(DateUtils.startOfDay(date), 1);
    }
}
