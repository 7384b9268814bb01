package unnamed;

import java.sql.PreparedStatement;
import java.sql.SQLException;

/** The items of the orders (table orders_items). */
public class OrderItems {

    /** Marks the item as taken into a firm order's invoice. */
    public void markProcessed(int itemId) throws SQLException {
        try (PreparedStatement ps = TransactionManager.getInstance().getSession().prepare("update orders_items set procesat = true where id = ?")) {
            ps.setInt(1, itemId);
            ps.executeUpdate();
        }
    }
}
