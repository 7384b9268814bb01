/*
 * Runs a query on a new Statement from the given connection and returns the ResultSet; closing it
 * is left to the caller.
 */
package unnamed;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

public class Tasks {

    public static ResultSet query(String sql, Connection connection) throws SQLException {
        return connection.createStatement().executeQuery(sql);
    }
}
