/*
 * A job function with a name and a COR code; Lombok provides its accessors, and it is shown by its
 * name.
 */
package ro.ixsanix.hrSSM;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class HrFunctie {

    private int id;

    private String nume = "";

    private String codCOR = "";

    @Override
    public String toString() {
        return nume;
    }
}
