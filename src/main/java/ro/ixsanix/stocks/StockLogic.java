package ro.ixsanix.stocks;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import unnamed.OrderItems;
import unnamed.TransactionManager;

/** The stocks (table stocuri) and their movements (miscari_stoc), in the program's session. */
public class StockLogic {

    /** How a document moves the stock: done, a firm order, or a temporary order that moves nothing. */
    public enum COMANDA_TYPE {
        EFECTUAT(1), COMANDA_FERMA(2), TEMPORARA(3);

        private final int idTip;

        COMANDA_TYPE(int idTip) {
            this.idTip = idTip;
        }

        public int getIdTip() {
            return idTip;
        }
    }

    private static StockLogic instance;

    /** The order items that firm orders take. */
    public final OrderItems orderItems = new OrderItems();

    public static synchronized StockLogic getInstance() {
        if (instance == null) {
            instance = new StockLogic();
        }
        return instance;
    }

    /**
     * Records the movement of the quantity out of the stock (in, when removeFromStock is false), dated and described,
     * for the invoice and the lot given (0 or less for none).
     */
    public void registerMovement(int depotId, int stockId, double quantity, int vatCode, Timestamp date, String description,
            boolean removeFromStock, boolean transfer, COMANDA_TYPE type, int lotId, int invoiceId) throws SQLException {
        double moved = removeFromStock ? -quantity : quantity;
        try (PreparedStatement ps = TransactionManager.getInstance().getSession().prepare("insert into miscari_stoc"
                + " (id_stoc, cantitate, data, descriere, comanda_type, id_lot, id_factura) values (?, ?, ?, ?, ?, ?, ?)")) {
            ps.setInt(1, stockId);
            ps.setDouble(2, moved);
            ps.setTimestamp(3, date);
            ps.setString(4, description);
            ps.setInt(5, type.getIdTip());
            ps.setObject(6, lotId > 0 ? lotId : null);
            ps.setObject(7, invoiceId > 0 ? invoiceId : null);
            ps.executeUpdate();
        }
        try (PreparedStatement ps = TransactionManager.getInstance().getSession()
                .prepare("update stocuri set valoare = valoare + valoare / nullif(cantitate, 0) * ?, cantitate = cantitate + ? where id = ?")) {
            ps.setDouble(1, moved);
            ps.setDouble(2, moved);
            ps.setInt(3, stockId);
            ps.executeUpdate();
        }
    }

    /** The value of what the stock holds. */
    public double getStockValue(int stockId) throws SQLException {
        try (PreparedStatement ps = TransactionManager.getInstance().getSession().prepare("select valoare from stocuri where id = ?")) {
            ps.setInt(1, stockId);
            try (ResultSet rs = ps.executeQuery()) {
                return rs.next() ? rs.getDouble(1) : 0;
            }
        }
    }
}
