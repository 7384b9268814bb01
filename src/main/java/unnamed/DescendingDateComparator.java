/*
 * Orders Invoice2 objects by date, newest first.
 */
package unnamed;

import java.util.Comparator;

final class DescendingDateComparator implements Comparator {
    DescendingDateComparator() {
    }

    @Override
    public final int compare(Object first, Object second) {
        Invoice2 one = (Invoice2) first;
        Invoice2 two = (Invoice2) second;
        // The arguments are swapped, so a later date sorts before an earlier one.
        return two.date.compareTo(one.date);
    }
}
