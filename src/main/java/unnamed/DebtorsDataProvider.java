/*
 * One Date, getPaymentsUntil, given here by a fixed-date and a current-time implementation.
 */
package unnamed;

import java.util.Date;

public interface DebtorsDataProvider {

    Date getPaymentsUntil();
}
