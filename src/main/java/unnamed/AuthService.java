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

    /**
     * The user who confirms an action: with authMode 0 the user logged in (by user name), otherwise the one whose code
     * (user name) is typed in the login dialog. Null when there is no such user or the dialog is cancelled.
     */
    public DelegateSource authenticate(String user, int authMode) {
        return authenticate(user, authMode, false);
    }

    /** The same; askAlways asks for the code even with authMode 0 (an action for someone else than the user logged in). */
    public DelegateSource authenticate(String user, int authMode, boolean askAlways) {
        if (authMode == 0 && !askAlways) {
            return authenticate(user, "", "", authMode, false);
        }
        LoginDialog dialog = new LoginDialog(user, Settings.getInstance().loginTitle, Messages.nuPotContinua, Messages.functieNeimplementata);
        dialog.setVisible(true);
        return dialog.codAutentificare == null ? null : authenticate(user, "", dialog.codAutentificare, authMode, askAlways);
    }

    /**
     * The user of the code typed (a user name), or else, unless askAlways, of the user name given; the users have no
     * passwords here. Null when there is no such user.
     */
    public DelegateSource authenticate(String user, String password, String code, int authMode, boolean askAlways) {
        String name = code != null && !code.trim().isEmpty() ? code : askAlways ? null : user;
        if (name == null) {
            return null;
        }
        try (Connection c = DbVersion.getCurrent().connect();
             PreparedStatement ps = c.prepareStatement("select id, nume, utilizator from utilizatori where utilizator = ?")) {
            ps.setString(1, name.trim());
            try (ResultSet rs = ps.executeQuery()) {
                if (!rs.next()) {
                    return null;
                }
                DelegateSource found = new DelegateSource();
                found.id = rs.getInt(1);
                found.name = rs.getString(2);
                found.user = rs.getString(3);
                return found;
            }
        } catch (SQLException e) {
            ErrorLogger.logError(this, e);
            return null;
        }
    }

    /** Whether the user (by id) belongs to the group; false when the database cannot tell. */
    public boolean hasPermission(int userId, String group) {
        try (Connection c = DbVersion.getCurrent().connect(); PreparedStatement ps = c.prepareStatement(
                "select 1 from utilizatori_grupuri where utilizator_id = ? and grup = ?")) {
            ps.setInt(1, userId);
            ps.setString(2, group);
            try (ResultSet rs = ps.executeQuery()) {
                return rs.next();
            }
        } catch (SQLException e) {
            ErrorLogger.logError(this, e);
            return false;
        }
    }

    /** Notes the user's event (a login, a logout) in the users' log (table utilizatori_evenimente). */
    public void recordEvent(int userId, String event) {
        try (Connection c = DbVersion.getCurrent().connect(); PreparedStatement ps = c.prepareStatement(
                "insert into utilizatori_evenimente (id_utilizator, eveniment) values (?, ?)")) {
            ps.setInt(1, userId);
            ps.setString(2, event);
            ps.executeUpdate();
        } catch (SQLException e) {
            ErrorLogger.logError(this, e);
        }
    }
}
