package unnamed;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import ro.ixsanix.nomenclatura.Product;

/** Where the products' stocks are: the stock of a product, its label, the catalogue, and the ledger of new stocks. */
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

    /** The product's stock (the first depot's that holds it), or -1. */
    public int findStockId(int productId) {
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

    /** The product's name as the stocks show it. */
    public String getLabel(int productId) {
        Product p = catalog.getProduct(productId);
        return p == null ? "" : p.getName();
    }
}
