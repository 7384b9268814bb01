/*
 * A production item panel that, when selected, asks for a quantity and then sets an expiry date.
 * The quantity prompt is given the stock quantity available in the item's Magazie. The date is
 * derived from the product's ZileExpirare property or from the process lot expiry date, as the
 * process config's expiry strategy dictates. Only when that yields nothing is the user asked for a
 * date. Cancelling the quantity prompt sets it to 0. buildRecord turns the panel state into a
 * ProductieRecord.
 */
package unnamed;

import com.j256.ormlite.logger.LoggerFactory$1;

import java.util.Date;
import java.util.Hashtable;

import ro.ixsanix.stocks.Stock;
import ro.ixsanix.stocks.StockLogic;
import ro.prinezo.utils.noarch.Validators;

public final class ExpiryItemPanel extends ProductieItemPanel implements ItemSelectionListener {
    public ExpiryItemPanel(ProductieItemGroup productieItemGroup, int fontSize, double quantity, Stock stock, Magazie magazie, Date date, int idProductieItem, boolean locked, StockLot stockLot) {
        super(productieItemGroup, fontSize, quantity, stock, magazie, date, locked, idProductieItem, stockLot);
    }

    @Override
    public final ProductieRecord buildRecord() {
        ProductieRecord productieRecord = new ProductieRecord();
        // The field text is parsed as a double, so non-numeric text throws NumberFormatException,
        // and the result is passed to CashAmountFormatter.round with 3.
        productieRecord.quantity = CashAmountFormatter.round(Double.parseDouble(this.qtyF.getText()), 3);
        productieRecord.lot = this.lot;
        productieRecord.expira = this.expira;
        productieRecord.locked = this.locked;
        productieRecord.idProductieItem = this.idProductieItem;
        return productieRecord;
    }

    @Override
    public final void onItemSelected(ProductieItemPanel productieItemPanel) {
        int id = this.stock.getId();
        // A Magazie with a null code looks up stock under the key "DEFAULT".
        Double available = StockCostRegistry.getInstance().getStockQuantity(id, this.magazie.code != null ? this.magazie.code : "DEFAULT");
        Double chosen = ContactVerifier.askQuantity(this.stock.getLabel(), available, available, null);
        if (chosen != null) {
            productieItemPanel.qtyF.setText(StringUtils.formatQuantity(chosen));
            Date date = null;
            int productId = StockLogic.getInstance().getProductId(id);
            // A stock with no linked product (id 0 or below) skips the strategies and goes
            // straight to the date dialog.
            if (productId > 0) {
                Hashtable properties = ProductService.getInstance().getProductProperties(productId);
                ProductieProcess processInstance = productieItemPanel.getProcessInstance();
                // ZileExpirare is read as a string; under PER_PRODUCT it may hold either a day
                // count or the name INPUT_LOT.
                String zileExpirare = (String) properties.get("ZileExpirare");
                switch (processInstance.config.getExpiryDateStrategy()) {
                    case PER_PRODUCT:
                        if (Validators.correctInteger(zileExpirare)) {
                            date = LoggerFactory$1.addDaysToDate(this.dataProductiei, Integer.parseInt(zileExpirare));
                            break;
                        } else if (ExpiryStrategy.INPUT_LOT.name().equalsIgnoreCase(zileExpirare)) {
                            date = processInstance.lotExpiryDate;
                            break;
                        }
                        break;
                    case INPUT_LOT:
                        date = processInstance.lotExpiryDate;
                        break;
                    case ZILE_EXPIRARE:
                        // Unlike PER_PRODUCT, ZILE_EXPIRARE accepts only an integer; any other
                        // value leaves the date null.
                        if (Validators.correctInteger(zileExpirare)) {
                            date = LoggerFactory$1.addDaysToDate(this.dataProductiei, Integer.parseInt(zileExpirare));
                            break;
                        }
                        break;
                    default:
                        break;
                }
            }
            // The dialog is the fallback whenever no strategy produced a date, including an
            // invalid ZileExpirare, a null lotExpiryDate or an unhandled strategy.
            if (date == null) {
                date = LoggerFactory$1.dateInputDialog(this, this.dataProductiei, DateFormats2.dateFormat, "Introduceti Data de expirare (sau configurati ZileExpirare pentru automatizare)");
            }
            // The date goes to the panel passed in, which need not be this panel.
            productieItemPanel.expira = date;
        } else {
            // A cancelled prompt zeroes the quantity but leaves the earlier expira date unchanged.
            productieItemPanel.qtyF.setText("0");
        }
        // The group is notified whether or not a quantity was chosen.
        this.parent.onItemClicked(productieItemPanel);
    }
}
