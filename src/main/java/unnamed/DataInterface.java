package unnamed;

import java.util.List;
import java.util.Vector;
import ro.ixsanix.stocks.Stock;

/** What a production list shows: its stocks, and the lines each already has. */
public interface DataInterface {

    Vector<Stock> getStocks();

    List getItems(Stock stock);
}
