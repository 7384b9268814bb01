/*
 * Declares the one callback that shows an order with its command and waiter.
 */
package unnamed;

public interface TableInterface {

    void showOrder(Order2 order, CommandRef command, AppUser waiter);
}
