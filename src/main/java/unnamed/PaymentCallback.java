package unnamed;

import java.util.Date;
import ro.ixsanix.utils.Client;

/** What follows a payment recorded in the cash-in screen (FacturiClientiReport.registerPayment). */
public interface PaymentCallback {

    void onPayment(String actCasa, double value, String anexa, Date date, Client client);
}
