/*
 * Holds two strings as package-visible fields, with no accessors.
 */
package unnamed;

public final class StringPair
{
    String first;
    String second;

    public StringPair(String first, String second) {
        this.first = first;
        this.second = second;
    }
}
