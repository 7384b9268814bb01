package unnamed;

/** A screen with something to print. */
public interface Printable {
}
