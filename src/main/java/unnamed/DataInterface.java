/*
 * Source of the stocks and of the items that belong to one stock.
 */
package unnamed;

import java.util.List;
import java.util.Vector;
import ro.ixsanix.stocks.Stock;

public interface DataInterface {

    Vector<Stock> getStocks();

    List getItems(Stock stock);
}
