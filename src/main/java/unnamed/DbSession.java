/*
 * Wraps one JDBC connection with autocommit off, so work stays in one transaction until commit,
 * and release rolls back whatever was not committed.
 */
package unnamed;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

public class DbSession {

    public final Connection connection;

    DbSession(Connection connection) throws SQLException {
        this.connection = connection;
        connection.setAutoCommit(false);
    }

    final Map<String, Object> daos = new HashMap<>();

    public PreparedStatement prepare(String sql) {
        try {
            return connection.prepareStatement(sql);
        } catch (SQLException e) {
            // The SQL text becomes the message, so the failing statement shows in the trace, and
            // callers need not catch SQLException.
            throw new IllegalStateException(sql, e);
        }
    }

    public void commit() throws SQLException {
        connection.commit();
    }

    public void release() {
        try {
            // Rolls back but leaves the connection open; after a commit there is nothing to undo.
            connection.rollback();
        } catch (SQLException e) {
            ErrorLogger.logError(this, e);
        }
    }

    public int getLastInsertId() throws SQLException {
        // PostgreSQL lastval() is this session's last sequence value, so it must follow the insert
        // on the same connection; before any nextval it fails with SQLException.
        try (ResultSet rs = connection.createStatement().executeQuery("select lastval()")) {
            rs.next();
            return rs.getInt(1);
        }
    }
}
