package unnamed;

/** A row of the client ledger (Fisa client): an operation, or with id 0 the opening balance. */
public class ClientRecord {

    public int id;

    public String name;

    public String type;

    public double income;

    public double expense;

    /** The balance after the row. */
    public double balance;
}
