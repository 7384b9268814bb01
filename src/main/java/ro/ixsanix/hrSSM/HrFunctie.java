package ro.ixsanix.hrSSM;

import lombok.Getter;
import lombok.Setter;

/** A job (table hr_functii): its name and its code in the COR classification. */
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
