package unnamed;

import java.sql.Timestamp;

/** A client's unpaid invoice: its total, what was paid of it and what is left. */
public class DatedItem {

    public int id;

    public Timestamp dateAdded, dueDate;

    public String number, series, billingCode;

    /** The total with VAT, what was paid, and what is left to pay (recalculate). */
    public double totalAmount, paidAmount, amountDue;

    /** The payment being made now, and what recording it returned. */
    public double payNow;

    public Object paymentData;

    public void recalculate() {
        amountDue = CashAmountFormatter.round(totalAmount - paidAmount, 2);
    }
}
