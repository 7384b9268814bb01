package unnamed;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * The connections to the database (DbVersion), at most maxConnections of them, and the program's session (DbSession):
 * the DAOs work in it, commit() keeps their work, rollback() undoes it, release() ends it (undoing what was not kept).
 */
public class TransactionManager {

    public static int maxConnections = 10;

    private static final LinkedBlockingQueue<Connection> idle = new LinkedBlockingQueue<>();

    private static TransactionManager instance;

    private DbSession session;

    public static synchronized TransactionManager getInstance() {
        if (instance == null) {
            instance = new TransactionManager();
        }
        return instance;
    }

    /** The session, on a connection of the pool (or a new one) the first time. */
    public synchronized DbSession getSession() {
        if (session == null) {
            try {
                Connection c = idle.poll();
                session = new DbSession(c != null ? c : DbVersion.getCurrent().connect());
            } catch (SQLException e) {
                throw new IllegalStateException("no database session", e);
            }
        }
        return session;
    }

    /** Keeps the session's work; a failure is logged and leaves it to release(). */
    public void commit() {
        try {
            getSession().commit();
        } catch (SQLException e) {
            ErrorLogger.logError(this, e);
        }
    }

    public void rollback() {
        release();
    }

    /** The session's DAO of that class, or null before createDao. */
    public Object getDao(Class type, DbSession session) {
        return session.daos.get(type.getName());
    }

    /** Makes the DAO of that class (a constructor taking the session) for the session. */
    public void createDao(String className, DbSession session) {
        try {
            session.daos.put(className, Class.forName(className).getConstructor(DbSession.class).newInstance(session));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no DAO " + className, e);
        }
    }

    /** Ends the session's unit of work: what was not committed is undone. */
    public void release() {
        getSession().release();
    }

    /** Opens the first connection: the database answers, or SQLException. */
    public static void open() throws SQLException {
        if (DbVersion.getCurrent() == null) {
            throw new SQLException("no database configured");
        }
        idle.add(DbVersion.getCurrent().connect());
    }
}
