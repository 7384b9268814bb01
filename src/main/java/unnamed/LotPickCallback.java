/*
 * Receives the result of the lot picker that NewLotItemPanel starts. On a picked lot, it asks for
 * a quantity up to the available amount, writes it (or 0 on cancel) into the target item's field,
 * and assigns the lot. When no lot exists, it shows an error naming the stock.
 */
package unnamed;

import com.j256.ormlite.logger.LoggerFactory$1;

import java.awt.Component;

final class LotPickCallback implements LotSelectionCallback {
    private double quantity;
    private ProductieItemPanel item;
    private Component owner;
    private NewLotItemPanel lotItem;

    LotPickCallback(NewLotItemPanel newLotItemPanel, ProductieItemPanel productieItemPanel, Component component) {
        this.lotItem = newLotItemPanel;
        this.quantity = 0.0d;
        this.item = productieItemPanel;
        this.owner = component;
    }

    @Override
    public final void onLotPicked(Double available, StockLot stockLot) {
        // A null lot leaves the item unchanged and shows no quantity prompt.
        if (stockLot != null) {
            ContactVerifier.lotSelected(stockLot);
            Double chosen;
            if ((chosen = ContactVerifier.askQuantity(this.lotItem.stock.getLabel(), available, available, null)) != null) {
                this.item.qtyF.setText(StringUtils.formatQuantity(chosen));
            } else {
                this.item.qtyF.setText("0");
            }
            // The lot is stored even when the prompt was cancelled and the quantity set to 0.
            this.item.lot = stockLot;
        }
    }

    @Override
    public final void onNoLotAvailable() {
        LoggerFactory$1.errorDialog(this.owner, "Produsul " + this.lotItem.stock.getLabel() + " nu are nici un lot disponibil ", Messages.nuPotContinua);
    }
}
