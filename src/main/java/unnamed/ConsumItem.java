package unnamed;

/** A line of a consumption voucher: the stock, the lot (-1 for none), the quantity and the value taken out. */
public class ConsumItem {

    public double quantity;

    public int stockId;

    public int lotId = -1;

    public String name;

    public double totalPrice;
}
