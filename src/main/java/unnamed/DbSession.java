package unnamed;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

/** The program's unit of work on the database: one connection, autocommit off; TransactionManager commits or undoes it. */
public class DbSession {

    public final Connection connection;

    DbSession(Connection connection) throws SQLException {
        this.connection = connection;
        connection.setAutoCommit(false);
    }

    /** The DAOs made for the session, by class name (TransactionManager.createDao). */
    final Map<String, Object> daos = new HashMap<>();

    /** The statement; a statement the database refuses is a fault of the program. */
    public PreparedStatement prepare(String sql) {
        try {
            return connection.prepareStatement(sql);
        } catch (SQLException e) {
            throw new IllegalStateException(sql, e);
        }
    }

    /** Keeps the session's work. */
    public void commit() throws SQLException {
        connection.commit();
    }

    /** Ends the session's unit of work: what was not committed is undone. */
    public void release() {
        try {
            connection.rollback();
        } catch (SQLException e) {
            ErrorLogger.logError(this, e);
        }
    }

    /** The id of the last row added through the session (a serial id). */
    public int getLastInsertId() throws SQLException {
        try (ResultSet rs = connection.createStatement().executeQuery("select lastval()")) {
            rs.next();
            return rs.getInt(1);
        }
    }
}
