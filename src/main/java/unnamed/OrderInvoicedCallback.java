/*
 * Marks one online order as invoiced for its shop once the invoicing result is known, and shows an
 * error dialog if marking fails. setResultCode must be called before reportUnmarkedOrder, because
 * the stored code is what gets passed to markOrderInvoiced. Without that call the field stays 0.
 */
package unnamed;

import com.j256.ormlite.logger.LoggerFactory$1;

import java.awt.Component;
import java.util.Vector;

import ro.ixsanix.restaurant.logic.shoppingcartintegration.Order;

public final class OrderInvoicedCallback implements ResultCallback {
    private int resultCode;
    private Order order;
    private String shopKey;
    private Vector messages;
    private Component parentComponent;

    public OrderInvoicedCallback(Order order, String shopKey, Vector messages, Component parentComponent) {
        this.order = order;
        this.shopKey = shopKey;
        this.messages = messages;
        this.parentComponent = parentComponent;
    }

    @Override
    public final void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    @Override
    public final void reportUnmarkedOrder() {
        if (!OrderRegistry.getInstance().markOrderInvoiced(this.order, this.shopKey, this.messages, this.resultCode)) {
            LoggerFactory$1.errorDialog(this.parentComponent, "Nu am marcat orderul ca fiind facturat " + this.order + " !! Consultati logul si marcati manual orderul ca facturat !! ", Messages.atentie);
        }
    }
}
