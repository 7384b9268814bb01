package ro.ixsanix.hrSSM.importexport.reges.common;

import java.io.Serializable;

import ro.prinezo.utils.noarch.ProguardKeepMethods;
import ro.prinezo.utils.noarch.ProguardKeepNames;

/** A reference of the REGES export: {"$type": "referinta", "id": "<guid>"}. */
public class Referinta implements Serializable, ProguardKeepMethods, ProguardKeepNames {
    private String $type;
    private String id;

    public String getId() {
        return id;
    }
}
