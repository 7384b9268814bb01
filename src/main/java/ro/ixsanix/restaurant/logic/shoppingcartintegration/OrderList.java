/*
 * Wraps the order list; getOrders replaces a missing list with an empty one and keeps it, so later
 * calls return that same list.
 */
package ro.ixsanix.restaurant.logic.shoppingcartintegration;

import java.util.ArrayList;
import java.util.List;

public class OrderList {

    private List<Order> orders;

    public List<Order> getOrders() {
        if (orders == null) {
            orders = new ArrayList<>();
        }
        return orders;
    }
}
