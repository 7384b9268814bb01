package unnamed;

/** A row of the clients' receipts report: an operation of a client, what it was charged and what it paid. */
public class ReportRow {

    public String name;

    public String details;

    /** Charged. */
    public double firstAmount;

    /** Paid in. */
    public double secondAmount;
}
