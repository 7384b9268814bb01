/*
 * Pairs a contract reference with its Continut content. Both fields have only getters and stay
 * null unless they are assigned outside these getters.
 */
package ro.ixsanix.hrSSM.importexport.reges.contract;

import java.io.Serializable;

import ro.ixsanix.hrSSM.importexport.reges.common.Referinta;
import ro.prinezo.utils.noarch.ProguardKeepMethods;
import ro.prinezo.utils.noarch.ProguardKeepNames;

public class ContractWrapper implements Serializable, ProguardKeepMethods, ProguardKeepNames {

    private Referinta referintaContract;
    private Continut continut;

    public Referinta getReferintaContract() {
        return referintaContract;
    }

    public Continut getContinut() {
        return continut;
    }
}
