/*
 * Saves the panel's order to the orders and orders_items tables with a state chosen by the caller.
 * Each save writes the header by insert or update, rewrites every item row, then commits them
 * together. On an SQL error the order keeps its earlier id and an error dialog is shown.
 */
package unnamed;

import com.j256.ormlite.logger.LoggerFactory$1;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public class OrderPanelLogic {

    private final OrderPanel panel;

    public OrderPanelLogic(OrderPanel panel) {
        this.panel = panel;
    }

    public void submitOrder(Order2 order, String table) {
        save(order, table, Order2.TRIMISA);
    }

    public void confirmOrder(Order2 order, String table) {
        save(order, table, Order2.LA_PLATA);
    }

    public void checkout() {
        // An empty order is not saved but is still replaced by a fresh one; a non-empty order is
        // replaced only after its INCHISA save succeeds.
        if (panel.order != null && !panel.order.lines.isEmpty() && !save(panel.order, panel.table, Order2.INCHISA)) {
            return;
        }
        panel.newOrder();
    }

    private boolean save(Order2 order, String table, int state) {
        // Null or lineless orders are refused, so no header is ever written without items.
        if (order == null || order.lines.isEmpty()) {
            LoggerFactory$1.errorDialog(panel, Messages.comandaGoala, Messages.nuPotContinua);
            return false;
        }
        order.table = table;
        order.stare = state;
        // Kept so that a failed save can undo an id the insert may already have set.
        int id = order.id;
        try (Connection c = DbVersion.getCurrent().connect()) {
            // With auto-commit off, the header and item writes are committed together at commit.
            c.setAutoCommit(false);
            // An id of 0 marks an order never saved; the insert returns its generated id through
            // RETURNING.
            if (order.id == 0) {
                try (PreparedStatement ps = c.prepareStatement("insert into orders (id_client, masa, id_ospatar, stare) values (?, ?, ?, ?) returning id")) {
                    // Ids of zero or less are stored as NULL, for example idClient 0 when no
                    // client is chosen.
                    ps.setObject(1, order.idClient > 0 ? order.idClient : null);
                    ps.setString(2, table);
                    ps.setObject(3, order.idOspatar > 0 ? order.idOspatar : null);
                    ps.setInt(4, state);
                    java.sql.ResultSet rs = ps.executeQuery();
                    rs.next();
                    order.id = rs.getInt(1);
                }
            } else {
                try (PreparedStatement ps = c.prepareStatement("update orders set id_client = ?, masa = ?, stare = ? where id = ?")) {
                    ps.setObject(1, order.idClient > 0 ? order.idClient : null);
                    ps.setString(2, table);
                    ps.setInt(3, state);
                    ps.setInt(4, order.id);
                    ps.executeUpdate();
                }
                // Items are rebuilt from scratch: the old rows are deleted and then every current
                // line is inserted, so lines removed from the order disappear.
                c.createStatement().executeUpdate("delete from orders_items where id_order = " + order.id);
            }
            for (OrderLine line : order.lines) {
                try (PreparedStatement ps = c.prepareStatement("insert into orders_items (id_order, id_product, cantitate, pret) values (?, ?, ?, ?)")) {
                    ps.setInt(1, order.id);
                    ps.setInt(2, line.productId);
                    ps.setDouble(3, line.quantity);
                    ps.setDouble(4, line.price);
                    ps.executeUpdate();
                }
            }
            c.commit();
            return true;
        } catch (SQLException e) {
            ErrorLogger.logError(this, e);
            // Restores the id so that, if the insert set it but commit was never reached, the next
            // save inserts again instead of updating.
            order.id = id;
            LoggerFactory$1.errorDialog(panel, "Comanda nu a fost salvata: " + e.getMessage(), Messages.eroare);
            return false;
        }
    }
}
