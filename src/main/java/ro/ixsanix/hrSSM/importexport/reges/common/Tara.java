/*
 * A serializable country holding only its name, which is read through getNume.
 */
package ro.ixsanix.hrSSM.importexport.reges.common;

import java.io.Serializable;

import ro.prinezo.utils.noarch.ProguardKeepMethods;
import ro.prinezo.utils.noarch.ProguardKeepNames;

public class Tara implements Serializable, ProguardKeepMethods, ProguardKeepNames {
    private String nume;

    public String getNume() {
        return nume;
    }
}
