/*
 * Keeps one set of PostgreSQL settings in a static current instance, which each create method
 * replaces. Every connect opens a new DriverManager connection. read fetches one db_version column
 * through the current instance. getMajorVersion caches the parsed major_version after the first
 * successful read.
 */
package unnamed;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import ro.ixsanix.utils.db.DbCredentialsBean;

public class DbVersion {

    private static DbVersion current;
    private static Integer majorVersion;

    private final String url;
    private final String user;
    private final String password;

    private DbVersion(String host, int port, String dbName, String user, String password) {
        this.url = "jdbc:postgresql://" + (host == null ? "127.0.0.1" : host) + ":" + port + "/" + dbName;
        this.user = user == null ? "postgres" : user;
        this.password = password == null ? "" : password;
    }

    public static synchronized DbVersion create(DbCredentialsBean bean, boolean daemon) {
        // Replaces the current settings, so every later getCurrent().connect() uses them.
        return current = new DbVersion(bean.host, bean.port, bean.dbName, bean.user, bean.password);
    }

    public static synchronized DbVersion create(int port, String host, String dbName, boolean daemon) {
        return current = new DbVersion(host, port, dbName, null, null);
    }

    static DbVersion getCurrent() {
        return current;
    }

    Connection connect() throws SQLException {
        return DriverManager.getConnection(url, user, password);
    }

    static String read(String column) {
        try (Connection c = current.connect(); Statement s = c.createStatement();
             ResultSet rs = s.executeQuery("select " + column + " from db_version")) {
            return rs.next() ? rs.getString(1) : null;
        } catch (SQLException | RuntimeException e) {
            ErrorLogger.logError(DbVersion.class, "db_version." + column + " : " + e.getMessage());
            return null;
        }
    }

    public static synchronized Integer getMajorVersion() {
        if (majorVersion == null) {
            String v = read("major_version");
            // A null read leaves majorVersion null, so the next call queries again; a non-numeric
            // value throws NumberFormatException to the caller.
            majorVersion = v == null ? null : Integer.valueOf(v);
        }
        return majorVersion;
    }

    @Override
    public String toString() {
        // Only the URL, so messages such as DbMonitor's show host, port and database but not user
        // or password.
        return url;
    }
}
