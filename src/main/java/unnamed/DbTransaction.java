/*
 * Commits or releases the session held by the TransactionManager singleton; commit goes straight
 * to that session's connection.
 */
package unnamed;

import java.sql.SQLException;

public class DbTransaction {

    public void commit() throws SQLException {
        TransactionManager.getInstance().getSession().connection.commit();
    }

    public void endTransaction() {
        TransactionManager.getInstance().release();
    }
}
