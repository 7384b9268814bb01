package unnamed;

import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;

import ro.ixsanix.stocks.Stock;

public final class SingleLotListPanel extends ProductieListPanel {
    public SingleLotListPanel(String str, DataInterface dataInterface, Magazie magazie, Date date, ProductieProcess productieProcess) {
        super(str, dataInterface, magazie, date, productieProcess);
    }

    @Override
    protected final ProductieItemGroup createGroup(ProductieProcess productieProcess, Stock stock, Magazie magazie, Date date, ProductieListPanel productieListPanel) {
        return new SingleLotItemGroup(productieProcess, stock, magazie, date, productieListPanel);
    }

    @Override
    protected final boolean hasMultipleLots() {
        // distinct lot numbers over all items of all groups
        Hashtable hashtable = new Hashtable();
        if (this.productieProcesInstance.config.isSingleInputLot()) {
            Iterator<ProductieItemGroup> it = this.allItems.iterator();
            while (it.hasNext()) {
                ProductieItemGroup next = it.next();
                Iterator<ProductieItemPanel> it2 = next.items.iterator();
                while (it2.hasNext()) {
                    ProductieItemPanel next2 = it2.next();
                    if (next2.lot != null) {
                        hashtable.put(next2.lot.lotNumber, next2.lot.lotNumber);
                    }
                }
            }
            if (hashtable.size() > 1) {
                return true;
            }
        }
        return false;
    }
}
