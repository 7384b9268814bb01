/*
 * Used by SporSalariu to classify a bonus, with a type string, a Referinta and a name, all
 * read-only and null until assigned.
 */
package ro.ixsanix.hrSSM.importexport.reges.contract;

import java.io.Serializable;

import ro.ixsanix.hrSSM.importexport.reges.common.Referinta;
import ro.prinezo.utils.noarch.ProguardKeepMethods;
import ro.prinezo.utils.noarch.ProguardKeepNames;

public class Tip implements Serializable, ProguardKeepMethods, ProguardKeepNames {
    /**
     * Read through get$type, since the dollar sign is part of the field name.
     */
    private String $type;
    private Referinta referinta;
    private String nume;

    public String get$type() {
        return $type;
    }

    public Referinta getReferinta() {
        return referinta;
    }

    public String getNume() {
        return nume;
    }
}
