package unnamed;

/** A restaurant order (table orders). */
public class CommandRef {

    public int id;
}
