package unnamed;

import java.util.Date;

/** "la zi": every payment made so far counts, whatever the report's day. */
public class DebtorsProvider implements DebtorsDataProvider {

    private final DbManager manager;

    public DebtorsProvider(DbManager manager) {
        this.manager = manager;
    }

    @Override
    public Date getPaymentsUntil() {
        return DateUtils.addDays(manager.now(), 1);
    }
}
