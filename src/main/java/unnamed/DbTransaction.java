package unnamed;

import java.sql.SQLException;

/** The program's unit of work as DbManager hands it out: commit keeps it, endTransaction ends it. */
public class DbTransaction {

    public void commit() throws SQLException {
        TransactionManager.getInstance().getSession().connection.commit();
    }

    public void endTransaction() {
        TransactionManager.getInstance().release();
    }
}
