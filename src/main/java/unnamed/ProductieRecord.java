package unnamed;

import java.util.Date;
import ro.ixsanix.stocks.Stock;

/** A line of a production: the stock, the quantity, the lot it is taken from, the expiry of what it makes. */
public class ProductieRecord {

    public double quantity;

    public StockLot lot;

    public Date expira;

    public boolean locked;

    public int idProductieItem;

    public Stock stock;
}
