/*
 * Lazily created singleton holding one DbSession. The session is built on the first getSession
 * from a connection taken from the static idle queue (filled by open) or, when the queue is empty,
 * from a fresh connection made by the current DbVersion. commit and release both go through
 * getSession, so either may open the session itself; rollback only releases. DAOs live in the
 * session's map keyed by class name, so createDao must run before getDao for that class, or getDao
 * returns null.
 */
package unnamed;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.concurrent.LinkedBlockingQueue;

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

    /**
     * Synchronized so that concurrent first calls create one session; once set, the field keeps
     * that session for later calls.
     */
    public synchronized DbSession getSession() {
        if (session == null) {
            try {
                Connection c = idle.poll();
                session = new DbSession(c != null ? c : DbVersion.getCurrent().connect());
            } catch (SQLException e) {
                // A failed connect becomes an unchecked exception, so callers get no null session.
                throw new IllegalStateException("no database session", e);
            }
        }
        return session;
    }

    /**
     * A commit failure is logged and not rethrown, so the caller carries on as if the commit
     * succeeded.
     */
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

    public Object getDao(Class type, DbSession session) {
        return session.daos.get(type.getName());
    }

    public void createDao(String className, DbSession session) {
        try {
            // The class needs a public constructor taking a DbSession. A second call with the same
            // name replaces the earlier DAO.
            session.daos.put(className, Class.forName(className).getConstructor(DbSession.class).newInstance(session));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no DAO " + className, e);
        }
    }

    public void release() {
        getSession().release();
    }

    /**
     * Each call adds one more connection to the idle queue. It throws when no DbVersion is
     * configured.
     */
    public static void open() throws SQLException {
        if (DbVersion.getCurrent() == null) {
            throw new SQLException("no database configured");
        }
        idle.add(DbVersion.getCurrent().connect());
    }
}
