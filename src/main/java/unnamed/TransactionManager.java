package unnamed;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.concurrent.LinkedBlockingQueue;

/** The connections to the database (DbVersion), at most maxConnections of them. */
public class TransactionManager {

    public static int maxConnections = 10;

    private static final LinkedBlockingQueue<Connection> idle = new LinkedBlockingQueue<>();

    /** Opens the first connection: the database answers, or SQLException. */
    public static void open() throws SQLException {
        if (DbVersion.getCurrent() == null) {
            throw new SQLException("no database configured");
        }
        idle.add(DbVersion.getCurrent().connect());
    }
}
