/*
 * A MultiLotItemGroup whose items are NewLotItemPanel instances. Clicking an item passes the
 * list's records to the process as inputs, refreshes that item's tooltip and updates the list
 * total.
 */
package unnamed;

import java.util.Date;
import ro.ixsanix.stocks.Stock;

public class SingleLotItemGroup extends MultiLotItemGroup {

    public SingleLotItemGroup(ProductieProcess process, Stock stock, Magazie magazie, Date date, ProductieListPanel list) {
        super(process, stock, magazie, date, list);
    }

    @Override
    public ProductieItemPanel createItem(int fontSize, double quantity, Stock stock, Magazie magazie, Date date, int idProductieItem,
            boolean locked, StockLot lot) {
        return new NewLotItemPanel(this, fontSize, quantity, stock, magazie, date, idProductieItem, locked, lot);
    }

    @Override
    protected void onItemClicked(ProductieItemPanel item) {
        // The inputs are set before the tooltip and the total are refreshed.
        getProcessInstance().setInputs(parentListAdapter.getRecords());
        item.refreshToolTip();
        parentListAdapter.updateTotal();
    }
}
