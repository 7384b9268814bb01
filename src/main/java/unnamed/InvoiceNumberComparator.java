/*
 * Sorts invoices by series, ignoring case, then by number. String.valueOf turns a null series into
 * the text "null" instead of throwing. For example, series AB and ab tie, so numbers 5 and 12 give
 * -1.
 */
package unnamed;

import java.util.Comparator;

public final class InvoiceNumberComparator implements Comparator {
    @Override
    public int compare(Object i1, Object i2) {
        Invoice2 ii1 = (Invoice2)i1;
        Invoice2 ii2 = (Invoice2)i2;
        int bySeries = String.valueOf(ii1.series).compareToIgnoreCase(String.valueOf(ii2.series));
        return bySeries != 0 ? bySeries : Integer.compare(ii1.number, ii2.number);
    }
}
