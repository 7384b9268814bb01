/*
 * Writes one production run to the database inside a TransactionManager session. It inserts a
 * productii header row, then a consuming movement for each raw-material line and a receiving lot
 * for each finished-product line, and logs each of these in productii_items. The value of the
 * consumed inputs is spread over the outputs in proportion to their quantities. setInputs, called
 * beforehand, sets the earliest input-lot expiry date. After a committed save, state is SAVED and
 * id holds the header's key.
 */
package unnamed;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Date;
import java.util.Vector;
import ro.ixsanix.stocks.StockLogic;
import ro.ixsanix.utils.productieprocess.ProductieProcessState;

public class ProductieProcess {

    public final ProductieConfig config = new ProductieConfig();

    /**
     * Null when no input lot has an expiry date.
     */
    public Date lotExpiryDate;

    public ProductieProcessState state = ProductieProcessState.NEW;

    public int id;

    public void setInputs(Vector<ProductieRecord> inputs) {
        lotExpiryDate = null;
        for (ProductieRecord input : inputs) {
            // Keeps the earliest date, so lots expiring on the 10th and the 5th leave the 5th.
            // Inputs without a lot or a date are skipped.
            if (input.lot != null && input.lot.expiryDate != null && (lotExpiryDate == null || input.lot.expiryDate.before(lotExpiryDate))) {
                lotExpiryDate = input.lot.expiryDate;
            }
        }
    }

    public int save(Magazie magazie, Date date, Vector<ProductieRecord> inputs, Vector<ProductieRecord> outputs) throws SQLException {
        StockLogic stocks = StockLogic.getInstance();
        DbSession session = TransactionManager.getInstance().getSession();
        // The header, every movement and every receipt share this one timestamp.
        Timestamp time = new Timestamp(date.getTime());
        try {
            try (PreparedStatement ps = session.prepare("insert into productii (id_magazie, data) values (?, ?)")) {
                ps.setInt(1, magazie.id);
                ps.setTimestamp(2, time);
                ps.executeUpdate();
            }
            // The header's generated key becomes id, which the movement texts, lot names and item
            // rows below all use.
            id = session.getLastInsertId();
            double value = 0, made = 0;
            for (ProductieRecord input : inputs) {
                if (input.quantity > 0) {
                    // The product is mapped to its stock row in this warehouse. The input's value
                    // is that stock's unit value times the quantity taken.
                    int stockId = stocks.getStockIn(input.stock.getId(), magazie.id);
                    value += stocks.getUnitValue(stockId) * input.quantity;
                    // -1 means no lot: nothing is taken from a lot, and the item row gets a null
                    // lot id.
                    int lotId = input.lot == null ? -1 : input.lot.getId();
                    stocks.registerMovement(magazie.id, stockId, input.quantity, 0, time, "Productie " + id, true, false,
                            StockLogic.COMANDA_TYPE.EFECTUAT, lotId, 0);
                    if (lotId > 0) {
                        stocks.takeFromLot(lotId, input.quantity);
                    }
                    // Inputs are stored with a negative quantity and outputs with a positive one,
                    // so the sign tells them apart in productii_items.
                    item(id, stockId, lotId, -input.quantity);
                }
            }
            for (ProductieRecord output : outputs) {
                // made sums every output quantity, including the lines below zero or at zero that
                // the next loop skips.
                made += output.quantity;
            }
            for (ProductieRecord output : outputs) {
                if (output.quantity > 0) {
                    int stockId = stocks.getStockIn(output.stock.getId(), magazie.id);
                    // Each output gets a new lot named P plus the production id, with the expira
                    // date entered on its line.
                    int lotId = stocks.addLot(stockId, "P" + id, output.expira, output.quantity);
                    // Cost is split by quantity. With inputs worth 100 and outputs of 3 and 1
                    // units, the first receives 75 (100 * 3 / 4) and the second 25.
                    stocks.receive(stockId, output.quantity, value * output.quantity / made, time, "Productie " + id, lotId);
                    item(id, stockId, lotId, output.quantity);
                }
            }
            // The commit runs only after every write above has succeeded, and an SQLException
            // skips straight to release.
            TransactionManager.getInstance().commit();
            state = ProductieProcessState.SAVED;
        } finally {
            // The session is released whether or not the commit ran.
            TransactionManager.getInstance().release();
        }
        // LOTS_CHANGED fires only after a successful save, because an exception leaves the method
        // before this line.
        stocks.fire(StockLogic.LOTS_CHANGED);
        return id;
    }

    private static void item(int productieId, int stockId, int lotId, double quantity) throws SQLException {
        try (PreparedStatement ps = TransactionManager.getInstance().getSession()
                .prepare("insert into productii_items (id_productie, id_stoc, id_lot, cantitate) values (?, ?, ?, ?)")) {
            ps.setInt(1, productieId);
            ps.setInt(2, stockId);
            // A lot id of 0 or below is stored as SQL NULL.
            ps.setObject(3, lotId > 0 ? lotId : null);
            ps.setDouble(4, quantity);
            ps.executeUpdate();
        }
    }
}
