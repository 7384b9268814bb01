package unnamed;

/** A row of a lot list: the lot's id, the product, the lot number, its expiry, the quantity left and the quantity asked. */
public class LotRow {

    public int id;

    public String name;

    public String code;

    public String details;

    public double firstAmount;

    public double secondAmount;

    public int getId() {
        return id;
    }
}
