/*
 * Orders DebtorRecord objects by clientName, ignoring case; any other argument type fails the
 * cast.
 */
package unnamed;

import java.util.Comparator;

public class ClientComparator implements Comparator {

    @Override
    public int compare(Object a, Object b) {
        return String.CASE_INSENSITIVE_ORDER.compare(((DebtorRecord) a).clientName, ((DebtorRecord) b).clientName);
    }
}
