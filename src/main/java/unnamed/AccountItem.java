package unnamed;

/**
 * An id with a display name; toString returns the name, so lists and combo boxes show it.
 */
public class AccountItem {

    public int id;

    public String name;

    @Override
    public String toString() {
        return name;
    }
}
