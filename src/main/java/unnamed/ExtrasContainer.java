/*
 * Groups an opening balance, a closing balance and the bank movements between them. ExtrasImporter
 * reads this grouping after parsing a statement file.
 */
package unnamed;

import java.util.List;

public final class ExtrasContainer
{
    List<Movement> movements;
    private Balance start;
    private Balance end;

    public ExtrasContainer(Balance start, Balance end, List<Movement> movements) {
        this.start = start;
        this.end = end;
        this.movements = movements;
    }

    /**
     * The movements list stays null here, and ExtrasImporter iterates it without a null check.
     */
    public ExtrasContainer() {
    }

    @Override
    public final String toString() {
        return "ExtrasContBean{start=" + this.start + ", end=" + this.end + ", movementBeans=" + this.movements + '}';
    }
}
