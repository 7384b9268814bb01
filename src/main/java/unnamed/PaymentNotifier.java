/*
 * On each payment it builds receipt parameters through DbManager, adds the client id under
 * id_client_key, and broadcasts the map as notification type 98.
 */
package unnamed;

import java.util.Date;
import java.util.Map;
import ro.ixsanix.notifications.NotificationLogic;
import ro.ixsanix.utils.Client;

public class PaymentNotifier implements PaymentCallback {

    public static final int RECEIPT_EVENT = 98;

    @Override
    public void onPayment(String actCasa, double value, String anexa, Date date, Client client) {
        // client must be non-null, since both its toString and its getId are called.
        Map params = DbManager.getInstance().buildReceiptParams(actCasa, anexa, DateFormats2.timestampFormat.format(date),
                AmountFormatter.format(value), client.toString(), "");
        params.put("id_client_key", client.getId());
        NotificationLogic.getInstance().notifyObjectListeners(RECEIPT_EVENT, params);
    }
}
