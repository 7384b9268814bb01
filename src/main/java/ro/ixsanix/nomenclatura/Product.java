package ro.ixsanix.nomenclatura;

import lombok.Getter;
import lombok.Setter;

/** A product of the catalogue (table products): its category (for the VAT rate), codes and price with VAT. */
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
