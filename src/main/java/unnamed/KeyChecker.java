/*
 * Two membership tests on integer keys, one for each of two collections.
 */
package unnamed;

public interface KeyChecker {
    boolean containsFirst(int i);

    boolean containsSecond(int i);
}
