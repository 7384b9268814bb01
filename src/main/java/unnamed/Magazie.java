/*
 * Id, name and code record whose toString returns the name for display.
 */
package unnamed;

public class Magazie {

    public int id;

    public String name;

    public String code;

    @Override
    public String toString() {
        return name;
    }
}
