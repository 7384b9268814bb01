/*
 * A ProductieItemGroup whose items are ExpiryItemPanel rows, built with font size 18 and the value
 * 3 passed to the superclass and to addItem. On a list change it adds one row per record and
 * copies that record's expira onto the new item. A click refreshes the item's tooltip before the
 * parent recomputes its total.
 */
package unnamed;

import java.util.Date;
import java.util.List;
import ro.ixsanix.stocks.Stock;

public class MultiLotItemGroup extends ProductieItemGroup {

    public MultiLotItemGroup(ProductieProcess process, Stock stock, Magazie magazie, Date date, ProductieListPanel list) {
        super(process, stock, 18, 3, magazie, date, list);
    }

    @Override
    public ProductieItemPanel createItem(int fontSize, double quantity, Stock stock, Magazie magazie, Date date, int idProductieItem,
            boolean locked, StockLot lot) {
        return new ExpiryItemPanel(this, fontSize, quantity, stock, magazie, date, idProductieItem, locked, lot);
    }

    @Override
    protected void onItemsChanged(List list) {
        for (Object o : list) {
            // The list must hold only ProductieRecord objects, or this cast throws
            // ClassCastException.
            ProductieRecord record = (ProductieRecord) o;
            addItem(18, record.quantity, magazie, dataProductiei, record.idProductieItem, record.locked, 3, record.lot).expira = record.expira;
        }
    }

    @Override
    protected void onItemClicked(ProductieItemPanel item) {
        // The tooltip is refreshed before updateTotal, so both reflect the item's current state.
        item.refreshToolTip();
        parentListAdapter.updateTotal();
    }
}
