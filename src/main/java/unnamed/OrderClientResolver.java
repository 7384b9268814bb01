/*
 * Finds or creates a local client for each online order that has lines, keyed by the order's first
 * phone number, and saves newly created clients in one batch. Orders whose company CUI matches one
 * fixed value are marked invoiced with result code -1 and skipped. The scan stops at the first
 * order whose client cannot be resolved. In that case a message is added, the clients gathered so
 * far are saved, and the method returns false; otherwise it returns true.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import ro.ixsanix.restaurant.logic.shoppingcartintegration.Order;
import ro.ixsanix.utils.Client;

public final class OrderClientResolver {

    public static boolean identifyClients(Vector<String> messages, String magazin, List<Order> unmarked) {
        List<Client> clientsToSave = new ArrayList<>();

        for (Order curOrder : unmarked) {
            if (OrderRegistry.getInstance().getOrderLines(curOrder).size() > 0) {
                // Only the first entry of a comma-separated phone list is used, trimmed and then
                // normalized. For "0711, 0722" the key comes from "0711".
                String[] phones = curOrder.getClient_phone().split(",");
                if (phones.length > 0) {
                    String mainNormalizedPhone = StringUtils.normalize(phones[0].trim());

                    String cui = curOrder.getCompanyCUI();
                    if (StringUtils.emptyIfNull(cui).equalsIgnoreCase("36592817")) {
                        messages.add("Order " + curOrder + " ignorat . Dever Soft Services ! ");
                        OrderRegistry.getInstance().markOrderInvoiced(curOrder, magazin, messages, -1);
                        continue;
                    }

                    //Find client in local DB
                    StringBuffer newClientMessage = new StringBuffer();
                    Client client = ClientService.getInstance().findOrCreateClient(mainNormalizedPhone, curOrder.getClient_email(), curOrder.getCompanyName(), curOrder.getCompanyCity(), AppConstants.mainFrame,
                            cui, curOrder.getCompanyJ(), newClientMessage);
                    // A client is queued only when findOrCreateClient wrote something into
                    // newClientMessage.
                    if (newClientMessage.length() > 0 && client != null) {
                        clientsToSave.add(client);
                    }

                    if (client == null) {
                        messages.add("Order " + curOrder + " ignorat . Client neidentificat ! Adaugati clientul conform informatiilor de mai sus, si repetati facturarea ! ");
                        ClientService.getInstance().saveClients(clientsToSave);
                        return false;
                    }
                }
            }
        }
        // An empty order list, or one that produced no queued clients, saves nothing and still
        // returns true.
        if (clientsToSave.size() > 0) {
            ClientService.getInstance().saveClients(clientsToSave);
        }
        return true;
    }
}
