/*
 * A production item panel used while the process is in the NEW state. On selection it looks up the
 * stock quantity available in the item's Magazie. If lot selection is enabled in Settings, it
 * opens a lot picker whose result LotPickCallback applies to the selected panel. In any other
 * state, or with lot selection off, it only notifies the group.
 */
package unnamed;

import java.util.Date;

import ro.ixsanix.stocks.Stock;
import ro.ixsanix.utils.productieprocess.ProductieProcessState;

public final class NewLotItemPanel extends ProductieItemPanel {
    public NewLotItemPanel(ProductieItemGroup productieItemGroup, int fontSize, double quantity, Stock stock, Magazie magazie, Date date, int idProductieItem, boolean locked, StockLot stockLot) {
        super(productieItemGroup, fontSize, quantity, stock, magazie, date, locked, idProductieItem, stockLot);
    }

    @Override
    public final ProductieRecord buildRecord() {
        ProductieRecord productieRecord = new ProductieRecord();
        // The text is parsed as a double, so non-numeric text throws NumberFormatException, then
        // passed to CashAmountFormatter.round with 3.
        productieRecord.quantity = CashAmountFormatter.round(Double.parseDouble(this.qtyF.getText()), 3);
        productieRecord.lot = this.lot;
        productieRecord.expira = this.expira;
        productieRecord.locked = this.locked;
        productieRecord.idProductieItem = this.idProductieItem;
        return productieRecord;
    }

    @Override
    public final void onItemSelected(ProductieItemPanel productieItemPanel) {
        if (getProcessInstance().state == ProductieProcessState.NEW) {
            int id = this.stock.getId();
            // A Magazie with a null code is looked up under the key "DEFAULT".
            Double available = StockCostRegistry.getInstance().getStockQuantity(id, this.magazie.code != null ? this.magazie.code : "DEFAULT");
            if (Settings.getInstance().lotSelectionEnabled) {
                // This panel serves both as the dialog parent and as the component on which
                // LotPickCallback shows its no-lot error.
                ContactVerifier.selectLot(this, available, id, this.magazie.id, new LotPickCallback(this, productieItemPanel, this), this.stock.getLabel());
            }
        }
        // The group is notified whatever the process state and whether or not the picker was
        // opened.
        this.parent.onItemClicked(productieItemPanel);
    }
}
