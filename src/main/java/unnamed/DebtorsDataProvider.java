package unnamed;

import java.util.Date;

/** Which payments the aged debts count: those made before this moment. */
public interface DebtorsDataProvider {

    Date getPaymentsUntil();
}
