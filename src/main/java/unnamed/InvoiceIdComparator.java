/*
 * Orders Invoice2 objects by ascending id; any other type throws ClassCastException.
 */
package unnamed;

import java.util.Comparator;

public final class InvoiceIdComparator implements Comparator {

    @Override
    public int compare(Object i1, Object i2) {
        return Integer.compare(((Invoice2) i1).id, ((Invoice2) i2).id);
    }
}
