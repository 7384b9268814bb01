/*
 * Callback given an order's ids, receipt and Z numbers and an error code.
 */
package unnamed;

public interface OrderReporter {

    void report(int bonNumber, int zNumber, int idOrder, String orderIdentifier, int errorCode, int receiptNumber);
}
