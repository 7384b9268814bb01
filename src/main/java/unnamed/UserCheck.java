package unnamed;

/** The user's confirmation before a document is sent. */
public interface UserCheck {

    boolean confirm();
}
