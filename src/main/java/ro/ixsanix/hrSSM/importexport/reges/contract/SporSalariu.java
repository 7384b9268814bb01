/*
 * Describes one salary bonus: a reference, a Tip classifier, a numeric value and flags about how
 * that value is expressed. All fields are read-only through getters and default to null, false or
 * 0.0.
 */
package ro.ixsanix.hrSSM.importexport.reges.contract;

import java.io.Serializable;

import ro.ixsanix.hrSSM.importexport.reges.common.Referinta;
import ro.prinezo.utils.noarch.ProguardKeepMethods;
import ro.prinezo.utils.noarch.ProguardKeepNames;

public class SporSalariu implements Serializable, ProguardKeepMethods, ProguardKeepNames {
    private Referinta referintaSpor;
    private boolean isProcent; //daca valoarea este in lei sau in procente
    private boolean isProcentSpecified;
    private Tip tip;
    private double valoare; //procent/lei/valuta
    private boolean valoareValutaSpecified;
    private boolean monedaSpecified;

    public Referinta getReferintaSpor() {
        return referintaSpor;
    }

    /**
     * The boolean field is itself named isProcent, so its getter has the same name. Nothing here
     * applies it to valoare, so callers combine the two themselves.
     */
    public boolean isProcent() {
        return isProcent;
    }

    public boolean isProcentSpecified() {
        return isProcentSpecified;
    }

    public Tip getTip() {
        return tip;
    }

    public double getValoare() {
        return valoare;
    }

    public boolean isValoareValutaSpecified() {
        return valoareValutaSpecified;
    }

    public boolean isMonedaSpecified() {
        return monedaSpecified;
    }
}
