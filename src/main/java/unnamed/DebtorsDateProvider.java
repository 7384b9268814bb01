package unnamed;

import java.util.Date;

/** "pana la data": the payments made up to the report's day count, later ones do not. */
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
