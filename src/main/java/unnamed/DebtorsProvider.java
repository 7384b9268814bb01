/*
 * Returns the manager's now() plus one day through DateUtils.addDays, unlike DebtorsDateProvider,
 * which starts from midnight.
 */
package unnamed;

import java.util.Date;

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
