/*
 * Carries two ints, a code and a version number, read through getters; with no setters, both
 * default to 0.
 */
package ro.ixsanix.hrSSM.importexport.reges.contract;

import java.io.Serializable;

import ro.prinezo.utils.noarch.ProguardKeepMethods;
import ro.prinezo.utils.noarch.ProguardKeepNames;

public class Cor implements Serializable, ProguardKeepMethods,ProguardKeepNames {
    private int cod;
    private int versiune;

    public int getCod() {
        return cod;
    }

    public int getVersiune() {
        return versiune;
    }
}
