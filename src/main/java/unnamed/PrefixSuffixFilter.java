/*
 * Accepts names that start with the prefix and end with the suffix, case-sensitively; the two may
 * overlap, so prefix "ab" and suffix "bc" accept "abc".
 */
package unnamed;

import java.io.File;
import java.io.FilenameFilter;

public class PrefixSuffixFilter implements FilenameFilter {

    private final String prefix;
    private final String suffix;

    public PrefixSuffixFilter(String prefix, String suffix) {
        this.prefix = prefix;
        this.suffix = suffix;
    }

    @Override
    public boolean accept(File dir, String name) {
        return name.startsWith(prefix) && name.endsWith(suffix);
    }
}
