/*
 * Holds one consumed line's quantity, stock id, lot id, name and total price; lotId starts at -1.
 */
package unnamed;

public class ConsumItem {

    public double quantity;

    public int stockId;

    public int lotId = -1;

    public String name;

    public double totalPrice;
}
