package unnamed;

/** A screen that shows a client's name (the loyalty card's owner). */
public interface ClientNameProvider {

    String getClientName();
}
