/*
 * A lazily created singleton that sums a product's stock quantity across warehouses with a given
 * code.
 */
package unnamed;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class StockCostRegistry {

    private static StockCostRegistry instance;

    public static synchronized StockCostRegistry getInstance() {
        if (instance == null) {
            instance = new StockCostRegistry();
        }
        return instance;
    }

    public Double getStockQuantity(int stockId, String warehouseCode) {
        // The query joins stock row s0 to every stock row s of the same product, so the sum covers
        // all that product's rows in warehouses with the given code. A warehouse with no code
        // counts as 'DEFAULT', and coalesce turns an empty match into 0.
        try (PreparedStatement ps = TransactionManager.getInstance().getSession().prepare("select coalesce(sum(s.cantitate), 0) from stocuri s"
                + " join stocuri s0 on s0.id_product = s.id_product join magazii m on m.id = s.id_magazie"
                + " where s0.id = ? and coalesce(m.cod, 'DEFAULT') = ?")) {
            ps.setInt(1, stockId);
            ps.setString(2, warehouseCode);
            try (ResultSet rs = ps.executeQuery()) {
                // An aggregate query without GROUP BY always returns one row, so the result of
                // next() is not checked.
                rs.next();
                return rs.getDouble(1);
            }
        } catch (SQLException e) {
            // A SQL error is logged and reported as a quantity of 0.
            ErrorLogger.logError(this, e);
            return 0.0;
        }
    }
}
