/*
 * Groups the contents of one employment contract: references, dates, salary, work-time, duration
 * and workplace data, plus nested objects for the employee, occupation code, salary bonuses and
 * current state. No method in the class assigns a field, so each getter returns the field as
 * stored, or the Java default (null, false or 0.0) if it was never assigned. Many values come with
 * a separate boolean ending in Specified. The getters never consult these flags, so callers have
 * to check them themselves.
 */
package ro.ixsanix.hrSSM.importexport.reges.contract;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import ro.ixsanix.hrSSM.importexport.reges.common.Localitate;
import ro.ixsanix.hrSSM.importexport.reges.common.Referinta;
import ro.prinezo.utils.noarch.ProguardKeepMethods;
import ro.prinezo.utils.noarch.ProguardKeepNames;

public class Continut implements Serializable, ProguardKeepMethods, ProguardKeepNames {
    private Referinta referintaSalariat;
    private Cor cor;
    /**
     * The Date getters return the stored instances themselves, so changing a returned Date also
     * changes this object.
     */
    private Date dataConsemnare;
    private Date dataContract;
    private Date dataInceputContract;
    private boolean dataSfarsitContractSpecified;
    private boolean exceptieDataSfarsitSpecified;
    private String numarContract;
    private boolean radiat;
    /**
     * A salary of 0.0 is also the unassigned default, so getSalariu alone does not show whether a
     * salary was given.
     */
    private double salariu;
    private boolean salariuValutaSpecified;
    private String moneda;
    private boolean monedaSpecified;
    /**
     * getSporuriSalariu returns this list itself, not a copy, and returns null when none was
     * assigned, so callers need to check for null before iterating.
     */
    private List<SporSalariu> sporuriSalariu;
    private StareCurenta stareCurenta;
    private TimpMunca timpMunca;
    private String tipContract;
    private TipDurata tipDurata;
    private String tipNorma;
    /**
     * Of the three workplace fields, only tipLocMunca has a companion Specified flag.
     */
    private String tipLocMunca; 
    private boolean tipLocMuncaSpecified;
    private String judetLocMunca; 
    private Localitate localitateLocMunca; 
    private String nivelStudii; 
    private boolean nivelStudiiSpecified;
    private boolean aplicaL153;
    private boolean aplicaL153Specified;

    public Referinta getReferintaSalariat() {
        return referintaSalariat;
    }

    public Cor getCor() {
        return cor;
    }

    public Date getDataConsemnare() {
        return dataConsemnare;
    }

    public Date getDataContract() {
        return dataContract;
    }

    public Date getDataInceputContract() {
        return dataInceputContract;
    }

    public boolean isDataSfarsitContractSpecified() {
        return dataSfarsitContractSpecified;
    }

    public boolean isExceptieDataSfarsitSpecified() {
        return exceptieDataSfarsitSpecified;
    }

    public String getNumarContract() {
        return numarContract;
    }

    public boolean isRadiat() {
        return radiat;
    }

    public double getSalariu() {
        return salariu;
    }

    public boolean isSalariuValutaSpecified() {
        return salariuValutaSpecified;
    }

    public String getMoneda() {
        return moneda;
    }

    public boolean isMonedaSpecified() {
        return monedaSpecified;
    }

    public List<SporSalariu> getSporuriSalariu() {
        return sporuriSalariu;
    }

    public StareCurenta getStareCurenta() {
        return stareCurenta;
    }

    public TimpMunca getTimpMunca() {
        return timpMunca;
    }

    public String getTipContract() {
        return tipContract;
    }

    public TipDurata getTipDurata() {
        return tipDurata;
    }

    public String getTipNorma() {
        return tipNorma;
    }

    public String getTipLocMunca() {
        return tipLocMunca;
    }

    public boolean isTipLocMuncaSpecified() {
        return tipLocMuncaSpecified;
    }

    public String getJudetLocMunca() {
        return judetLocMunca;
    }

    public Localitate getLocalitateLocMunca() {
        return localitateLocMunca;
    }

    public String getNivelStudii() {
        return nivelStudii;
    }

    public boolean isNivelStudiiSpecified() {
        return nivelStudiiSpecified;
    }

    public boolean isAplicaL153() {
        return aplicaL153;
    }

    public boolean isAplicaL153Specified() {
        return aplicaL153Specified;
    }

    public InfoSalariat getInfoSalariat() {
        return infoSalariat;
    }

    /**
     * Declared after its getter, which Java permits; like the other fields, it stays null until
     * assigned.
     */
    private InfoSalariat infoSalariat;
}
