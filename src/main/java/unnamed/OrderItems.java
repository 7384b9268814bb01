/*
 * Sets procesat to true on one orders_items row through the current transaction session; an
 * unknown id updates nothing and raises no error.
 */
package unnamed;

import java.sql.PreparedStatement;
import java.sql.SQLException;

public class OrderItems {

    public void markProcessed(int itemId) throws SQLException {
        try (PreparedStatement ps = TransactionManager.getInstance().getSession().prepare("update orders_items set procesat = true where id = ?")) {
            ps.setInt(1, itemId);
            ps.executeUpdate();
        }
    }
}
