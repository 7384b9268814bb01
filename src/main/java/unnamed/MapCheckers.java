/*
 * Answers KeyChecker's membership tests by looking the integer key up in one of two maps.
 */
package unnamed;

import java.util.Map;

final class MapCheckers implements KeyChecker {
    private Map firstMap;
    private Map secondMap;

    MapCheckers(Map firstMap, Map secondMap) {
        this.firstMap = firstMap;
        this.secondMap = secondMap;
    }

    @Override
    public final boolean containsFirst(int i) {
        // The int is boxed to an Integer key. A key stored with a null value counts as absent.
        if (this.firstMap.get(i) != null) {
            return true;
        }
        return false;
    }

    @Override
    public final boolean containsSecond(int i) {
        if (this.secondMap.get(i) != null) {
            return true;
        }
        return false;
    }
}
