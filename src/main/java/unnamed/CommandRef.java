package unnamed;

/** A restaurant order (table orders) as the table map shows it: its state, its client, whether it is the house's. */
public class CommandRef {

    public int id;

    /** The order's state (Order2.NOUA ... Order2.INCHISA). */
    public int stare;

    /** The order's client, 0 for none. */
    public int idClient;

    /** The order's client is a guest of the house (clients' group "protocol"). */
    public boolean protocol;

    /** The order is at the payment (la plata). */
    public boolean isLaPlata() {
        return stare == Order2.LA_PLATA;
    }

    /** The order is a known client's: the registered clients are the loyal ones (their loyalty card). */
    public boolean isLoyalClient() {
        return idClient > 0;
    }
}
