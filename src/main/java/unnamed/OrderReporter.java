package unnamed;

/** Tells the order a receipt belongs to which receipt and Z number the cash register gave it. */
public interface OrderReporter {

    void report(int bonNumber, int zNumber, int idOrder, String orderIdentifier, int errorCode, int receiptNumber);
}
