/*
 * Called with a payment's actCasa, value, anexa, date and client.
 */
package unnamed;

import java.util.Date;
import ro.ixsanix.utils.Client;

public interface PaymentCallback {

    void onPayment(String actCasa, double value, String anexa, Date date, Client client);
}
