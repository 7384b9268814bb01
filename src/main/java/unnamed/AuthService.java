/*
 * Answers user and group questions from the utilizatori and utilizatori_grupuri tables. Each call
 * opens its own connection through DbVersion.getCurrent().connect(), and try-with-resources closes
 * it. Every query method catches SQLException, logs it through ErrorLogger and returns an empty
 * Vector, false or null instead of throwing, so a caller cannot tell a database failure from no
 * match. The authenticate overloads chain: the two-argument form calls the three-argument one,
 * which may show a LoginDialog before calling the five-argument lookup by login name.
 */
package unnamed;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

public class AuthService {

    private static AuthService instance;

    /**
     * Creates the shared instance lazily; synchronized so that concurrent first calls create only
     * one.
     */
    public static synchronized AuthService getInstance() {
        if (instance == null) {
            instance = new AuthService();
        }
        return instance;
    }

    /**
     * Returns the users of one group ordered by name; the Vector is empty when none match or the
     * query fails.
     */
    public Vector getGroup(String group) {
        Vector<AppUser> users = new Vector<>();
        try (Connection c = DbVersion.getCurrent().connect(); PreparedStatement ps = c.prepareStatement(
                "select u.id, u.nume, u.utilizator from utilizatori u join utilizatori_grupuri g on g.utilizator_id = u.id"
                        + " where g.grup = ? order by u.nume")) {
            ps.setString(1, group);
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    AppUser user = new AppUser();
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

    public void addListener(PanelCallback listener, int event) {
        listeners.add(listener);
    }

    /**
     * True when the login name belongs to the group; it matches on utilizatori.utilizator, whereas
     * hasPermission matches on the numeric id.
     */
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

    public AppUser authenticate(String user, int authMode) {
        return authenticate(user, authMode, false);
    }

    /**
     * With authMode 0 and askAlways false no dialog appears and the given user is looked up
     * directly. Otherwise a LoginDialog is shown and its codAutentificare becomes the code for the
     * lookup; a null code yields null.
     */
    public AppUser authenticate(String user, int authMode, boolean askAlways) {
        if (authMode == 0 && !askAlways) {
            return authenticate(user, "", "", authMode, false);
        }
        LoginDialog dialog = new LoginDialog(user, Settings.getInstance().loginTitle, Messages.nuPotContinua, Messages.functieNeimplementata);
        dialog.setVisible(true);
        return dialog.codAutentificare == null ? null : authenticate(user, "", dialog.codAutentificare, authMode, askAlways);
    }

    public AppUser authenticate(String user, String password, String code, int authMode, boolean askAlways) {
        // A code with non-blank text wins. Otherwise the user name is used, unless askAlways
        // demands a code. Example: code " " with askAlways false looks up user; with askAlways
        // true it returns null.
        String name = code != null && !code.trim().isEmpty() ? code : askAlways ? null : user;
        if (name == null) {
            return null;
        }
        try (Connection c = DbVersion.getCurrent().connect();
             PreparedStatement ps = c.prepareStatement("select id, nume, utilizator from utilizatori where utilizator = ?")) {
            // Trimmed, so padding around the name still finds the row; only the first matching row
            // is read.
            ps.setString(1, name.trim());
            try (ResultSet rs = ps.executeQuery()) {
                if (!rs.next()) {
                    return null;
                }
                AppUser found = new AppUser();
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

    /**
     * Checks group membership by user id; the result is also false when the query fails.
     */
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

    /**
     * Inserts one event row for the user; a failure is only logged, so the caller never learns of
     * it.
     */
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
