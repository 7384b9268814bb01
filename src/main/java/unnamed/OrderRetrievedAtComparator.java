package unnamed;

import java.util.Comparator;

import ro.ixsanix.restaurant.logic.shoppingcartintegration.Order;

public final class OrderRetrievedAtComparator implements Comparator {
    @Override
    public int compare(Object order1, Object order2) {
        Order order3 = (Order)order1;
        Order order4 = (Order)order2;
        return order3.getRetrieved_at().compareToIgnoreCase(order4.getRetrieved_at());
    }
}
