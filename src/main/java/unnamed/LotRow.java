/*
 * Plain mutable record of an id, name, code, details text and two double amounts.
 */
package unnamed;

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
