/*
 * A dated document's amounts; recalculate sets amountDue to totalAmount minus paidAmount, rounded
 * to 2 decimals by CashAmountFormatter.
 */
package unnamed;

import java.sql.Timestamp;

public class DatedItem {

    public int id;

    public Timestamp dateAdded, dueDate;

    public String number, series, billingCode;

    public double totalAmount, paidAmount, amountDue;

    public double payNow;

    public Object paymentData;

    public void recalculate() {
        amountDue = CashAmountFormatter.round(totalAmount - paidAmount, 2);
    }
}
