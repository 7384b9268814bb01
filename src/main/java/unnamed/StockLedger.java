/*
 * Writes stock movements into miscari_stoc through the current transaction session.
 */
package unnamed;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Vector;
import ro.ixsanix.stocks.StockLogic;

public class StockLedger {

    /**
     * Returns the given product id unchanged.
     */
    public int findEntryId(int productId) {
        return productId;
    }

    public void addEntry(int productId, double quantity, Timestamp date, String description, int depotId, Vector lots, int vatCode,
            boolean removeFromStock, boolean transfer, StockLogic.COMANDA_TYPE type, int lotId, int invoiceId) throws SQLException {
        // Unlike the registry lookups, this method lets SQL errors propagate to the caller; the
        // statement is closed either way.
        try (PreparedStatement ps = TransactionManager.getInstance().getSession().prepare("insert into miscari_stoc"
                + " (id_product, cantitate, data, descriere, comanda_type, id_lot, id_factura) values (?, ?, ?, ?, ?, ?, ?)")) {
            ps.setInt(1, productId);
            // Removals are stored as negative quantities, so removing 5 writes -5.
            ps.setDouble(2, removeFromStock ? -quantity : quantity);
            ps.setTimestamp(3, date);
            ps.setString(4, description);
            ps.setInt(5, type.getIdTip());
            // A lot id or invoice id of 0 or below is written as SQL NULL.
            ps.setObject(6, lotId > 0 ? lotId : null);
            ps.setObject(7, invoiceId > 0 ? invoiceId : null);
            ps.executeUpdate();
        }
    }
}
