/*
 * Record of an id and a cota value, with Lombok-generated getters and setters.
 */
package ro.ixsanix.utils.tva;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class Tva {

    private int id;

    private double cota;
}
