/*
 * A serializable reference with a $type tag and an id, of which only the id has a getter.
 */
package ro.ixsanix.hrSSM.importexport.reges.common;

import java.io.Serializable;

import ro.prinezo.utils.noarch.ProguardKeepMethods;
import ro.prinezo.utils.noarch.ProguardKeepNames;

public class Referinta implements Serializable, ProguardKeepMethods, ProguardKeepNames {
    private String $type;
    private String id;

    public String getId() {
        return id;
    }
}
