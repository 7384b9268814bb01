/*
 * Holds a single int locality code with a plain getter and setter; the code reads 0 until
 * setCodSiruta assigns it.
 */
package ro.ixsanix.hrSSM.importexport.reges.common;

import java.io.Serializable;

import ro.prinezo.utils.noarch.ProguardKeepMethods;
import ro.prinezo.utils.noarch.ProguardKeepNames;

public class Localitate implements Serializable, ProguardKeepMethods,ProguardKeepNames {
    private int codSiruta;

    public int getCodSiruta() {
        return codSiruta;
    }

    public void setCodSiruta(int codSiruta) {
        this.codSiruta = codSiruta;
    }
}
