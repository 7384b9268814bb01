package ro.ixsanix.clienti;

import lombok.Getter;
import lombok.Setter;

/**
 * every field starts as an empty string rather than null
 */
@Getter
@Setter
public class BiCi {

    private String seria = "";

    private String numarul = "";

    private String cnp = "";

    private String sectia = "";
}
