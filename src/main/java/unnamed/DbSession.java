package unnamed;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/** The program's unit of work on the database: one connection, autocommit off; TransactionManager commits or undoes it. */
public class DbSession {

    public final Connection connection;

    DbSession(Connection connection) throws SQLException {
        this.connection = connection;
        connection.setAutoCommit(false);
    }

    public PreparedStatement prepare(String sql) throws SQLException {
        return connection.prepareStatement(sql);
    }

    /** The id of the last row added through the session (a serial id). */
    public int getLastInsertId() throws SQLException {
        try (ResultSet rs = connection.createStatement().executeQuery("select lastval()")) {
            rs.next();
            return rs.getInt(1);
        }
    }
}
