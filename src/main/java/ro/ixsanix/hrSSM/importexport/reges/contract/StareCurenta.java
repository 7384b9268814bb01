/*
 * Records a contract's current state: a StareContract value plus a legal basis and start, end and
 * termination dates. With no setters, fields are only filled outside this class, and unassigned
 * ones read as null or false.
 */
package ro.ixsanix.hrSSM.importexport.reges.contract;

import java.io.Serializable;
import java.util.Date;

import ro.prinezo.utils.noarch.ProguardKeepMethods;
import ro.prinezo.utils.noarch.ProguardKeepNames;

public class StareCurenta implements Serializable, ProguardKeepMethods, ProguardKeepNames {
    private StareContract $type; //actiuneActiv, actiuneIncetare, actiuneSuspendare
    private boolean dataIncetareDetasareSpecified;
    private boolean dataIncetareSuspendareSpecified;
    private String temeiLegal;
    private Date dataInceput;
    private Date dataSfarsit;
    private Date dataIncetare;

    /**
     * Returns null rather than any enum constant when the state was never assigned, and switching
     * on a null enum throws NullPointerException, so callers must check for null first.
     */
    public StareContract get$type() {
        return $type;
    }

    public boolean isDataIncetareDetasareSpecified() {
        return dataIncetareDetasareSpecified;
    }

    public boolean isDataIncetareSuspendareSpecified() {
        return dataIncetareSuspendareSpecified;
    }

    public Date getDataInceput() {
        return dataInceput;
    }

    public Date getDataSfarsit() {
        return dataSfarsit;
    }

    public String getTemeiLegal() {
        return temeiLegal;
    }

    public Date getDataIncetare() {
        return dataIncetare;
    }
}
