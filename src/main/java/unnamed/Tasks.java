package unnamed;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

/** Small database chores: a query run as it is. */
public class Tasks {

    public static ResultSet query(String sql, Connection connection) throws SQLException {
        return connection.createStatement().executeQuery(sql);
    }
}
