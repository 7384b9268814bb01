package unnamed;

/** A line of a restaurant order (table orders_items): the product, quantity and price. */
public class OrderLine {

    public int productId;

    public String name;

    public double quantity;

    public double price;
}
