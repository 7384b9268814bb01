package unnamed;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

/** Small database chores: a query run as it is, a piece of work run in the background. */
public class Tasks {

    /** Work on the database that may fail. */
    public interface SqlTask {
        void run() throws SQLException;
    }

    public static ResultSet query(String sql, Connection connection) throws SQLException {
        return connection.createStatement().executeQuery(sql);
    }

    /** Runs the work on a thread of its own; a failure is logged. */
    public static void runAsync(SqlTask task) {
        Thread thread = new Thread(() -> {
            try {
                task.run();
            } catch (SQLException e) {
                ErrorLogger.logError(Tasks.class, e);
            }
        }, "task");
        thread.setDaemon(true);
        thread.start();
    }
}
