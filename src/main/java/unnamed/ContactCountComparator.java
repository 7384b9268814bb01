/*
 * Orders ContactRow objects ascending by their contact count from ClientService; counts 3 and 5
 * compare as -2, so the first row sorts first.
 */
package unnamed;

import java.util.Comparator;

public final class ContactCountComparator implements Comparator {

    @Override
    public final int compare(Object first, Object second) {
        ContactRow r1 = (ContactRow)first;
        ContactRow r2 = (ContactRow)second;
        return
            ClientService.getInstance().contactCounter.count(r1) -
            ClientService.getInstance().contactCounter.count(r2);
    }
}
