/*
 * Sorts Invoice2 objects alphabetically by client name, ignoring case; a null name throws.
 */
package unnamed;

import java.util.Comparator;

public final class InvoiceNameComparator implements Comparator {
    @Override
    public int compare(Object i1, Object i2) {
        Invoice2 ii1 = (Invoice2)i1;
        Invoice2 ii2 = (Invoice2)i2;
        return ii1.clientName.compareToIgnoreCase(ii2.clientName);
    }
}
