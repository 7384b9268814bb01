/*
 * One line of a production list: a stock, its quantity, its lot, and the expira date given to a
 * produced lot.
 */
package unnamed;

import java.util.Date;
import ro.ixsanix.stocks.Stock;

public class ProductieRecord {

    public double quantity;

    public StockLot lot;

    public Date expira;

    public boolean locked;

    public int idProductieItem;

    public Stock stock;
}
