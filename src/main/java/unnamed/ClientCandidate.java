package unnamed;

/** An item a searchable combo finds by its full name (a client, a stock with its categories). */
public interface ClientCandidate {

    String getFullNameLowerCase();
}
