package unnamed;

/** A client's row of the clients summary (Centralizator clienti). */
public class CentralizatorRecord {

    public String clientName;

    public String city;

    public String category;

    /** The operations in the interval. */
    public int quantity;

    public double debit;

    public double credit;

    /** credit less debit, in the interval. */
    public double balance;

    /** The account's balance at the end of the interval. */
    public double total;
}
