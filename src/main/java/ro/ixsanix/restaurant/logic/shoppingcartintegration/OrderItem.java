/*
 * One line of a cart order: product code and name, quantity, unit price and VAT, with getters
 * only.
 */
package ro.ixsanix.restaurant.logic.shoppingcartintegration;

public class OrderItem {

    private String code;

    private String name;

    private double quantity;

    private double price;

    private double vat;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public double getQuantity() {
        return quantity;
    }

    public double getPrice() {
        return price;
    }

    public double getVat() {
        return vat;
    }
}
