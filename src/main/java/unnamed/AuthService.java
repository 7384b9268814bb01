package unnamed;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

/** The users' rights: the groups a user belongs to (tables utilizatori, utilizatori_grupuri). */
public class AuthService {

    private static AuthService instance;

    public static synchronized AuthService getInstance() {
        if (instance == null) {
            instance = new AuthService();
        }
        return instance;
    }

    /** The users of the group, by name. */
    public Vector getGroup(String group) {
        Vector<DelegateSource> users = new Vector<>();
        try (Connection c = DbVersion.getCurrent().connect(); PreparedStatement ps = c.prepareStatement(
                "select u.id, u.nume, u.utilizator from utilizatori u join utilizatori_grupuri g on g.utilizator_id = u.id"
                        + " where g.grup = ? order by u.nume")) {
            ps.setString(1, group);
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    DelegateSource user = new DelegateSource();
                    user.id = rs.getInt(1);
                    user.name = rs.getString(2);
                    user.user = rs.getString(3);
                    users.add(user);
                }
            }
        } catch (SQLException e) {
            ErrorLogger.logError(this, e);
        }
        return users;
    }

    private final Vector<PanelCallback> listeners = new Vector<>();

    /** Listens to the changes of the users (event 4). */
    public void addListener(PanelCallback listener, int event) {
        listeners.add(listener);
    }

    /** Whether the user (by user name) belongs to the group; false when the database cannot tell. */
    public boolean hasRight(String user, String group) {
        try (Connection c = DbVersion.getCurrent().connect(); PreparedStatement ps = c.prepareStatement(
                "select 1 from utilizatori u join utilizatori_grupuri g on g.utilizator_id = u.id where u.utilizator = ? and g.grup = ?")) {
            ps.setString(1, user);
            ps.setString(2, group);
            try (ResultSet rs = ps.executeQuery()) {
                return rs.next();
            }
        } catch (SQLException e) {
            ErrorLogger.logError(this, e);
            return false;
        }
    }
}
