package ro.ixsanix.restaurant.logic.shoppingcartintegration;

import java.util.ArrayList;
import java.util.List;

/** The online shop's answer to GET /orders (gson): {"orders": [...]}, the orders not yet marked invoiced. */
public class OrderList {

    private List<Order> orders;

    public List<Order> getOrders() {
        if (orders == null) {
            orders = new ArrayList<>();
        }
        return orders;
    }
}
