package unnamed;

import java.awt.Color;

/** A screen that shows the restaurant's orders: it clears them, and colours a table by its order and waiter. */
public interface Refreshable {

    void clear();

    /** The table's colours: {the waiter's, the order's state}. */
    Color[] getTableColors(CommandRef commandRef, DelegateSource waiter);
}
