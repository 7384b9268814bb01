/*
 * Keeps product stock rows, lots and stock movements in the database through the shared
 * TransactionManager session. Each stock row carries a quantity and a total value, so its average
 * unit value is value divided by quantity. registerMovement moves stock at that average, while
 * receive adds an explicit value. saveConsumVoucher chains these steps for every item of a
 * consumption voucher, commits once at the end and notifies LOTS_CHANGED listeners. No other
 * method here commits or releases the session, so their callers own the transaction.
 */
package ro.ixsanix.stocks;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Date;
import java.util.Vector;
import unnamed.ConsumItem;
import unnamed.ConsumVoucher;
import unnamed.Magazie;
import unnamed.OrderItems;
import unnamed.PanelCallback;
import unnamed.ProductService;
import unnamed.StockLot;
import unnamed.TransactionManager;

public class StockLogic {

    /**
     * The idTip values 1 to 3 are what is stored in the comanda_type column of miscari_stoc.
     */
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

    public enum CONSUM_TRANSFER_TYPE {
        CONSUM, TRANSFER
    }

    /**
     * These two consecutive codes index the listeners array: 26 maps to slot 0 and 27 to slot 1,
     * and any other code falls outside the array.
     */
    public static final int WAREHOUSES_CHANGED = 26, LOTS_CHANGED = 27;

    private static StockLogic instance;

    /**
     * One listener list per event code, indexed by event minus WAREHOUSES_CHANGED.
     */
    private final Vector<PanelCallback>[] listeners = new Vector[]{new Vector<>(), new Vector<>()};

    public final OrderItems orderItems = new OrderItems();

    /**
     * Lazily created singleton; the method is synchronized so concurrent first calls still yield a
     * single instance.
     */
    public static synchronized StockLogic getInstance() {
        if (instance == null) {
            instance = new StockLogic();
        }
        return instance;
    }

    public void registerMovement(int depotId, int stockId, double quantity, int vatCode, Timestamp date, String description,
            boolean removeFromStock, boolean transfer, COMANDA_TYPE type, int lotId, int invoiceId) throws SQLException {
        // Removals are stored as negative quantities, so the movement row and the stock update use
        // the same signed value.
        double moved = removeFromStock ? -quantity : quantity;
        try (PreparedStatement ps = TransactionManager.getInstance().getSession().prepare("insert into miscari_stoc"
                + " (id_stoc, cantitate, data, descriere, comanda_type, id_lot, id_factura) values (?, ?, ?, ?, ?, ?, ?)")) {
            ps.setInt(1, stockId);
            ps.setDouble(2, moved);
            ps.setTimestamp(3, date);
            ps.setString(4, description);
            ps.setInt(5, type.getIdTip());
            // Ids of 0 or less are written as SQL NULL instead of as a reference.
            ps.setObject(6, lotId > 0 ? lotId : null);
            ps.setObject(7, invoiceId > 0 ? invoiceId : null);
            ps.executeUpdate();
        }
        // valoare is assigned before cantitate, so its change uses the average before the move.
        // Example: 10 units worth 50 average 5, and removing 4 gives valoare 50 + 5 * -4 = 30 and
        // cantitate 6. When cantitate is 0, nullif and coalesce make the average 0, so only the
        // quantity changes.
        try (PreparedStatement ps = TransactionManager.getInstance().getSession()
                .prepare("update stocuri set valoare = valoare + coalesce(valoare / nullif(cantitate, 0), 0) * ?, cantitate = cantitate + ? where id = ?")) {
            ps.setDouble(1, moved);
            ps.setDouble(2, moved);
            ps.setInt(3, stockId);
            ps.executeUpdate();
        }
    }

    public double getStockValue(int stockId) throws SQLException {
        try (PreparedStatement ps = TransactionManager.getInstance().getSession().prepare("select valoare from stocuri where id = ?")) {
            ps.setInt(1, stockId);
            try (ResultSet rs = ps.executeQuery()) {
                // A missing stock row reads as value 0.
                return rs.next() ? rs.getDouble(1) : 0;
            }
        }
    }

    public void addListener(PanelCallback listener, int event) {
        listeners[event - WAREHOUSES_CHANGED].add(listener);
    }

    public void fire(int event) {
        // Iterates over a copy, so a listener may add or remove listeners while being notified.
        for (PanelCallback listener : new Vector<>(listeners[event - WAREHOUSES_CHANGED])) {
            listener.execute();
        }
    }

    public Vector<Stock> getStocks() {
        Vector<Stock> stocks = new Vector<>();
        // One entry per product, using its lowest stocuri id across warehouses, ordered by label
        // and then by product id.
        try (PreparedStatement ps = TransactionManager.getInstance().getSession().prepare("select min(s.id), p.label, p.cod_bare"
                + " from stocuri s join products p on p.id = s.id_product group by p.id, p.label, p.cod_bare order by p.label, p.id");
             ResultSet rs = ps.executeQuery()) {
            while (rs.next()) {
                Stock stock = new Stock();
                stock.setId(rs.getInt(1));
                stock.setLabel(rs.getString(2));
                stock.setUniqueCode(rs.getString(3));
                // Status and the discharge flag are fixed for every entry rather than read from
                // the database.
                stock.setStatus(1);
                stock.setDescarcaStoc(true);
                stocks.add(stock);
            }
        } catch (SQLException e) {
            // SQL errors are rethrown unchecked, so callers need not declare SQLException.
            throw new IllegalStateException(e);
        }
        return stocks;
    }

    public Vector<Magazie> getWarehouses() {
        return ProductService.getInstance().getDepots();
    }

    public int getProductId(int stockId) {
        // The SQL has only one placeholder, so queryInt ignores the 0 passed as the second value.
        // A missing row gives -1.
        return queryInt("select id_product from stocuri where id = ?", stockId, 0);
    }

    public int getStockIn(int stockId, int warehouseId) throws SQLException {
        // Maps a stock row in any warehouse to the row of the same product in warehouseId,
        // creating that row if needed.
        return getProductStock(getProductId(stockId), warehouseId);
    }

    public int getProductStock(int productId, int warehouseId) throws SQLException {
        int id = queryInt("select id from stocuri where id_product = ? and id_magazie = ?", productId, warehouseId);
        // queryInt returns -1 when no row exists. The new row is inserted with only product and
        // warehouse, and its generated id is read back from the session.
        if (id < 0) {
            try (PreparedStatement ps = TransactionManager.getInstance().getSession()
                    .prepare("insert into stocuri (id_product, id_magazie) values (?, ?)")) {
                ps.setInt(1, productId);
                ps.setInt(2, warehouseId);
                ps.executeUpdate();
            }
            id = TransactionManager.getInstance().getSession().getLastInsertId();
        }
        return id;
    }

    public Vector<StockLot> getLots(int stockId, Date day, int warehouseId, int oldLotId) {
        Vector<StockLot> lots = new Vector<>();
        // Finds lots of the product behind stockId in any of its stock rows, limited to
        // warehouseId unless that is -1. A lot qualifies if it has quantity left and either no
        // expiry or an expiry on or after day. oldLotId is always included, so an already chosen
        // lot stays listed even when empty or expired. The earliest expiry comes first, undated
        // lots come last, and ties are broken by id.
        try (PreparedStatement ps = TransactionManager.getInstance().getSession().prepare("select l.id, l.numar, l.data_expirare, l.cantitate"
                + " from loturi l join stocuri s on s.id = l.id_stoc join stocuri s0 on s0.id_product = s.id_product"
                + " where s0.id = ? and (s.id_magazie = ? or ? = -1)"
                + " and (l.cantitate > 0 and (l.data_expirare is null or l.data_expirare >= ?) or l.id = ?)"
                + " order by l.data_expirare nulls last, l.id")) {
            ps.setInt(1, stockId);
            ps.setInt(2, warehouseId);
            ps.setInt(3, warehouseId);
            ps.setDate(4, new java.sql.Date(day.getTime()));
            ps.setInt(5, oldLotId);
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    StockLot lot = new StockLot();
                    lot.id = rs.getInt(1);
                    lot.lotNumber = rs.getString(2);
                    lot.expiryDate = rs.getDate(3);
                    lot.quantity = rs.getDouble(4);
                    lots.add(lot);
                }
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
        return lots;
    }

    public int addLot(int stockId, String number, Date expiry, double quantity) throws SQLException {
        try (PreparedStatement ps = TransactionManager.getInstance().getSession()
                .prepare("insert into loturi (id_stoc, numar, data_expirare, cantitate) values (?, ?, ?, ?)")) {
            ps.setInt(1, stockId);
            ps.setString(2, number);
            // A null expiry is stored as SQL NULL; otherwise it is converted to java.sql.Date.
            ps.setObject(3, expiry == null ? null : new java.sql.Date(expiry.getTime()));
            ps.setDouble(4, quantity);
            ps.executeUpdate();
        }
        return TransactionManager.getInstance().getSession().getLastInsertId();
    }

    public void takeFromLot(int lotId, double quantity) throws SQLException {
        // The subtraction happens in the database, so it applies to the currently stored quantity.
        try (PreparedStatement ps = TransactionManager.getInstance().getSession().prepare("update loturi set cantitate = cantitate - ? where id = ?")) {
            ps.setDouble(1, quantity);
            ps.setInt(2, lotId);
            ps.executeUpdate();
        }
    }

    /**
     * Incoming stock adds the given value, not the current average, so receipts change the unit
     * value. Example: 6 units worth 30 plus a receipt of 4 units worth 28 give 10 units worth 58,
     * an average of 5.8.
     */
    public void receive(int stockId, double quantity, double value, Timestamp date, String description, int lotId) throws SQLException {
        try (PreparedStatement ps = TransactionManager.getInstance().getSession().prepare("insert into miscari_stoc"
                + " (id_stoc, cantitate, data, descriere, comanda_type, id_lot) values (?, ?, ?, ?, ?, ?)")) {
            ps.setInt(1, stockId);
            ps.setDouble(2, quantity);
            ps.setTimestamp(3, date);
            ps.setString(4, description);
            ps.setInt(5, COMANDA_TYPE.EFECTUAT.getIdTip());
            ps.setObject(6, lotId > 0 ? lotId : null);
            ps.executeUpdate();
        }
        try (PreparedStatement ps = TransactionManager.getInstance().getSession()
                .prepare("update stocuri set cantitate = cantitate + ?, valoare = valoare + ? where id = ?")) {
            ps.setDouble(1, quantity);
            ps.setDouble(2, value);
            ps.setInt(3, stockId);
            ps.executeUpdate();
        }
    }

    /**
     * Average value per unit; 0 when the row is missing or its quantity is 0.
     */
    public double getUnitValue(int stockId) throws SQLException {
        try (PreparedStatement ps = TransactionManager.getInstance().getSession()
                .prepare("select coalesce(valoare / nullif(cantitate, 0), 0) from stocuri where id = ?")) {
            ps.setInt(1, stockId);
            try (ResultSet rs = ps.executeQuery()) {
                return rs.next() ? rs.getDouble(1) : 0;
            }
        }
    }

    public int saveConsumVoucher(ConsumVoucher voucher) throws SQLException {
        try {
            try (PreparedStatement ps = TransactionManager.getInstance().getSession()
                    .prepare("insert into bonuri_consum (id_magazie, data, nr_doc, observatii) values (?, ?, ?, ?)")) {
                ps.setInt(1, voucher.magazie.id);
                ps.setTimestamp(2, voucher.data);
                ps.setString(3, voucher.nrDoc);
                ps.setString(4, voucher.observatii);
                ps.executeUpdate();
            }
            // The voucher id is read right after its own insert, before any later insert could
            // change the last insert id. It is then used in every movement description.
            voucher.id = TransactionManager.getInstance().getSession().getLastInsertId();
            for (ConsumItem item : voucher.items) {
                // The item's stock id is mapped to the row in the voucher's warehouse, which is
                // created if absent.
                int stockId = getStockIn(item.stockId, voucher.magazie.id);
                // The price is taken before the movement: removing the whole quantity would leave
                // cantitate 0, and getUnitValue would then return 0.
                item.totalPrice = getUnitValue(stockId) * item.quantity;
                registerMovement(voucher.magazie.id, stockId, item.quantity, 0, voucher.data, "Bon consum " + voucher.id, true, false,
                        COMANDA_TYPE.EFECTUAT, item.lotId, 0);
                // Lots are drawn down only when the item names one.
                if (item.lotId > 0) {
                    takeFromLot(item.lotId, item.quantity);
                }
            }
            // Commit is reached only when every insert and update has succeeded, while release
            // runs in all cases.
            TransactionManager.getInstance().commit();
        } finally {
            TransactionManager.getInstance().release();
        }
        // Listeners are notified only after a successful save, because an exception leaves the
        // method before this point.
        fire(LOTS_CHANGED);
        return voucher.id;
    }

    /**
     * Runs a query with one or two int parameters and returns the first column of the first row,
     * or -1 when there is no row. The second value is bound only when the SQL contains more than
     * one '?', which is detected by the first and last '?' positions differing.
     */
    private static int queryInt(String sql, int p1, int p2) {
        try (PreparedStatement ps = TransactionManager.getInstance().getSession().prepare(sql)) {
            ps.setInt(1, p1);
            if (sql.indexOf('?') != sql.lastIndexOf('?')) {
                ps.setInt(2, p2);
            }
            try (ResultSet rs = ps.executeQuery()) {
                return rs.next() ? rs.getInt(1) : -1;
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }
}
