package unnamed;

/** A depot (gestiune, table magazii) that goods leave from. */
public class Magazie {

    public int id;

    public String name;

    public String code;

    @Override
    public String toString() {
        return name;
    }
}
