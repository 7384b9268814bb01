/*
 * Holds the working-time terms of a contract: duration, interval, norm, distribution of work and
 * shift type, each exposed by a plain getter. Several values have a boolean Specified companion
 * that the getters never read. Unassigned fields read as null, false or 0.
 */
package ro.ixsanix.hrSSM.importexport.reges.contract;

import java.io.Serializable;

import ro.prinezo.utils.noarch.ProguardKeepMethods;
import ro.prinezo.utils.noarch.ProguardKeepNames;

public class TimpMunca implements Serializable, ProguardKeepMethods,ProguardKeepNames {
    /**
     * getDurata returns 0 both for an explicit zero and for a field that was never assigned; only
     * durataSpecified tells the two apart.
     */
    private int durata;
    private boolean durataSpecified;
    private String intervalTimp;
    private boolean intervalTimpSpecified;
    private String norma;
    private String repartizare;
    private String tipTura;

    private boolean tipTuraSpecified;
    private String repartizareMunca;
    private boolean repartizareMuncaSpecified;
    /**
     * notaRepartizareMunca and norma carry no Specified flag, so null is their only sign of
     * absence.
     */
    private String notaRepartizareMunca;
    private boolean inceputIntervalSpecified;
    private boolean sfarsitIntervalSpecified;

    public int getDurata() {
        return durata;
    }

    public boolean isDurataSpecified() {
        return durataSpecified;
    }

    public String getIntervalTimp() {
        return intervalTimp;
    }

    public boolean isIntervalTimpSpecified() {
        return intervalTimpSpecified;
    }

    public String getNorma() {
        return norma;
    }

    public String getRepartizare() {
        return repartizare;
    }

    public String getTipTura() {
        return tipTura;
    }

    public boolean isTipTuraSpecified() {
        return tipTuraSpecified;
    }

    public String getRepartizareMunca() {
        return repartizareMunca;
    }

    public boolean isRepartizareMuncaSpecified() {
        return repartizareMuncaSpecified;
    }

    public String getNotaRepartizareMunca() {
        return notaRepartizareMunca;
    }

    public boolean isInceputIntervalSpecified() {
        return inceputIntervalSpecified;
    }

    public boolean isSfarsitIntervalSpecified() {
        return sfarsitIntervalSpecified;
    }
}
