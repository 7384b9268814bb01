package ro.ixsanix.clienti;

import lombok.Getter;
import lombok.Setter;

/** A person's identity card (table buletine): its series and number, the CNP and who issued it. */
@Getter
@Setter
public class BiCi {

    private String seria = "";

    private String numarul = "";

    private String cnp = "";

    private String sectia = "";
}
