/*
 * A lazily created singleton that holds the product catalog and a stock ledger. It also looks up a
 * product's first stock id and its name.
 */
package unnamed;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import ro.ixsanix.nomenclatura.Product;

public class StockRegistry {

    private static StockRegistry instance;

    public final ProductService catalog = ProductService.getInstance();

    public final StockLedger ledger = new StockLedger();

    public static synchronized StockRegistry getInstance() {
        if (instance == null) {
            instance = new StockRegistry();
        }
        return instance;
    }

    public int findStockId(int productId) {
        // Ordering by id means the lowest stock id is returned when a product has several stock
        // rows. The method returns -1 when no row is found or after a SQL error, which is logged.
        try (PreparedStatement ps = TransactionManager.getInstance().getSession().prepare("select id from stocuri where id_product = ? order by id")) {
            ps.setInt(1, productId);
            try (ResultSet rs = ps.executeQuery()) {
                return rs.next() ? rs.getInt(1) : -1;
            }
        } catch (SQLException e) {
            ErrorLogger.logError(this, e);
            return -1;
        }
    }

    public String getLabel(int productId) {
        Product p = catalog.getProduct(productId);
        // An unknown product gives an empty label rather than null.
        return p == null ? "" : p.getName();
    }
}
