/*
 * Serializable holder for the penalty computed on one invoice of one client: a list of
 * PenaltyPeriod entries plus a maximum allowed amount, all reached through plain getters and
 * setters that do no checking or computing.
 */
package ro.ixsanix.facturi;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import ro.prinezo.utils.noarch.ProguardKeepMethods;
import ro.prinezo.utils.noarch.ProguardKeepNames;

public class PenaltyInvoice implements Serializable, ProguardKeepMethods, ProguardKeepNames {

    /**
     * Starts as an empty ArrayList, and getPenaltyList returns that same list, so callers can add
     * periods to it directly.
     */
    List<PenaltyPeriod> penaltyList = new ArrayList<>();
    double maxPenaltyAllowed;
    private int idClient;
    private int idFactura;

    public List<PenaltyPeriod> getPenaltyList() {
        return penaltyList;
    }

    public void setPenaltyList(List<PenaltyPeriod> penaltyList) {
        this.penaltyList = penaltyList;
    }

    public double getMaxPenaltyAllowed() {
        return maxPenaltyAllowed;
    }

    public void setMaxPenaltyAllowed(double maxPenaltyAllowed) {
        this.maxPenaltyAllowed = maxPenaltyAllowed;
    }

    public int getIdClient() {
        return idClient;
    }

    public void setIdClient(int idClient) {
        this.idClient = idClient;
    }

    public int getIdFactura() {
        return idFactura;
    }

    public void setIdFactura(int idFactura) {
        this.idFactura = idFactura;
    }
}
