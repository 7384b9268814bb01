/*
 * A product category with an id, a name and a VAT id; Lombok provides its accessors, and it is
 * shown by its name.
 */
package ro.ixsanix.nomenclatura;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class Categorie {

    private int id;

    private String name;

    private int idTva;

    @Override
    public String toString() {
        return name;
    }
}
