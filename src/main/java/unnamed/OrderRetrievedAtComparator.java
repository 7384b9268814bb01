/*
 * Orders online orders by their retrieved-at text, compared case-insensitively as strings, so the
 * order follows the text rather than a parsed time. A null value throws.
 */
package unnamed;

import java.util.Comparator;

import ro.ixsanix.restaurant.logic.shoppingcartintegration.Order;

public final class OrderRetrievedAtComparator implements Comparator {
    @Override
    public int compare(Object order1, Object order2) {
        Order first = (Order)order1;
        Order second = (Order)order2;
        return first.getRetrieved_at().compareToIgnoreCase(second.getRetrieved_at());
    }
}
