/*
 * Accepts a file only when its exact, case-sensitive name appears in the list, ignoring the
 * directory.
 */
package unnamed;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Vector;

public class NameListFilter implements FilenameFilter {

    /**
     * The list is kept by reference, so later changes to it change what is accepted.
     */
    private final Vector<String> names;

    public NameListFilter(Vector<String> names) {
        this.names = names;
    }

    @Override
    public boolean accept(File dir, String name) {
        return names.contains(name);
    }
}
