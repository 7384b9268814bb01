/*
 * One order line: product id, name, quantity and unit price.
 */
package unnamed;

public class OrderLine {

    public int productId;

    public String name;

    public double quantity;

    public double price;
}
