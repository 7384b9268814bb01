/*
 * A production list panel that builds one SingleLotItemGroup per stock. It reports multiple lots
 * only when the process config requires a single input lot. In that case it gathers the lot
 * numbers of every item in every shown group, locked or not, and returns true if more than one
 * distinct number appears.
 */
package unnamed;

import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;

import ro.ixsanix.stocks.Stock;

public final class SingleLotListPanel extends ProductieListPanel {
    public SingleLotListPanel(String title, DataInterface dataInterface, Magazie magazie, Date date, ProductieProcess productieProcess) {
        super(title, dataInterface, magazie, date, productieProcess);
    }

    @Override
    protected final ProductieItemGroup createGroup(ProductieProcess productieProcess, Stock stock, Magazie magazie, Date date, ProductieListPanel productieListPanel) {
        return new SingleLotItemGroup(productieProcess, stock, magazie, date, productieListPanel);
    }

    @Override
    protected final boolean hasMultipleLots() {
        // distinct lot numbers over all items of all groups
        Hashtable lotNumbers = new Hashtable();
        if (this.productieProcesInstance.config.isSingleInputLot()) {
            Iterator<ProductieItemGroup> it = this.allItems.iterator();
            while (it.hasNext()) {
                ProductieItemGroup group = it.next();
                Iterator<ProductieItemPanel> it2 = group.items.iterator();
                while (it2.hasNext()) {
                    ProductieItemPanel item = it2.next();
                    // Items with no lot are skipped, so they never count as a distinct lot.
                    if (item.lot != null) {
                        lotNumbers.put(item.lot.lotNumber, item.lot.lotNumber);
                    }
                }
            }
            // Example: items with lot numbers A, A and B give two keys, so the result is true; A,
            // A alone gives false.
            if (lotNumbers.size() > 1) {
                return true;
            }
        }
        return false;
    }
}
