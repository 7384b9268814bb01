/*
 * A product with id, name, category id, code and price; Lombok provides its accessors, and
 * toString returns the name.
 */
package ro.ixsanix.nomenclatura;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class Product {

    private int id;

    private String name;

    private int idCategorie;

    private String code;

    private double price;

    @Override
    public String toString() {
        return name;
    }
}
