package unnamed;

/** A client account (table conturi). */
public class AccountItem {

    public int id;

    public String name;

    @Override
    public String toString() {
        return name;
    }
}
