/*
 * Describes the employee on a contract: identity, address, locality, nationality, country of
 * residence, removal status, and disability or invalidity data. Every member is a getter that
 * returns its field as stored, with Java defaults (null or false) for anything never assigned.
 * Several values are paired with a boolean Specified flag that the getters do not check. The
 * date-related flags are kept here only as booleans.
 */
package ro.ixsanix.hrSSM.importexport.reges.contract;

import java.io.Serializable;

import ro.ixsanix.hrSSM.importexport.reges.common.Localitate;
import ro.ixsanix.hrSSM.importexport.reges.common.Nationalitate;
import ro.ixsanix.hrSSM.importexport.reges.common.Tara;
import ro.prinezo.utils.noarch.ProguardKeepMethods;
import ro.prinezo.utils.noarch.ProguardKeepNames;

public class InfoSalariat implements Serializable, ProguardKeepMethods, ProguardKeepNames {
    private String adresa;
    private boolean apatridSpecified;
    /**
     * The identification number is held as a String and returned without any check on its form.
     */
    private String cnp;
    private Localitate localitate;
    private String mentiuni;
    private Nationalitate nationalitate;
    private String nume;
    private String prenume;
    private boolean dataNastereSpecified;
    private Tara taraDomiciliu;
    private String tipActIdentitate;
    /**
     * isRadiat returning false is also the unassigned default, so isRadiatSpecified is the
     * separate flag for telling an explicit false apart from no value.
     */
    private boolean radiat;
    private boolean radiatSpecified;
    /**
     * Handicap type, handicap grade and invalidity grade are each a String plus a flag. A null
     * String with a false flag is also exactly what an untouched object holds.
     */
    private String tipHandicap;
    private boolean tipHandicapSpecified;
    private String gradHandicap;
    private boolean gradHandicapSpecified;
    private String gradInvaliditate;
    private boolean gradInvaliditateSpecified;
    private boolean dataCertificatHandicapSpecified;
    private boolean dataValabilitateCertificatHandicapSpecified;

    public String getAdresa() {
        return adresa;
    }

    public boolean isApatridSpecified() {
        return apatridSpecified;
    }

    public String getCnp() {
        return cnp;
    }

    public Localitate getLocalitate() {
        return localitate;
    }

    public String getMentiuni() {
        return mentiuni;
    }

    public Nationalitate getNationalitate() {
        return nationalitate;
    }

    public String getNume() {
        return nume;
    }

    public String getPrenume() {
        return prenume;
    }

    public boolean isDataNastereSpecified() {
        return dataNastereSpecified;
    }

    public Tara getTaraDomiciliu() {
        return taraDomiciliu;
    }

    public String getTipActIdentitate() {
        return tipActIdentitate;
    }

    public boolean isRadiat() {
        return radiat;
    }

    public boolean isRadiatSpecified() {
        return radiatSpecified;
    }

    public String getTipHandicap() {
        return tipHandicap;
    }

    public boolean isTipHandicapSpecified() {
        return tipHandicapSpecified;
    }

    public String getGradHandicap() {
        return gradHandicap;
    }

    public boolean isGradHandicapSpecified() {
        return gradHandicapSpecified;
    }

    public String getGradInvaliditate() {
        return gradInvaliditate;
    }

    public boolean isGradInvaliditateSpecified() {
        return gradInvaliditateSpecified;
    }

    public boolean isDataCertificatHandicapSpecified() {
        return dataCertificatHandicapSpecified;
    }

    public boolean isDataValabilitateCertificatHandicapSpecified() {
        return dataValabilitateCertificatHandicapSpecified;
    }

}
