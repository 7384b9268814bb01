package unnamed;

/** A user of the program (table utilizatori): an operator, a waiter, an agent. */
public class DelegateSource {

    public int id;

    public String name;

    /** The user name the user logs in with. */
    public String user;

    @Override
    public String toString() {
        return name;
    }
}
