/*
 * Orders Movement objects by date, oldest first.
 */
package unnamed;

import java.util.Comparator;

final class AscendingDateComparator implements Comparator {
    AscendingDateComparator() {
    }

    @Override
    public final int compare(Object first, Object second) {
        Movement one = (Movement) first;
        Movement two = (Movement) second;
        // A null date throws here. Equal dates give 0, and because Collections.sort is stable,
        // their input order is kept.
        return one.date.compareTo(two.date);
    }
}
