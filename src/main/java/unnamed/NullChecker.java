/*
 * A KeyChecker that answers false to every query, for use where there are no maps to check.
 */
package unnamed;

final class NullChecker implements KeyChecker {
    NullChecker() {
    }

    @Override
    public final boolean containsFirst(int i) {
        return false;
    }

    @Override
    public final boolean containsSecond(int i) {
        return false;
    }
}
