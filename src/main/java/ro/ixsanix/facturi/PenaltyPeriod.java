/*
 * Holds one dated interval of a penalty calculation: its start and stop dates, its day count, the
 * base amount, the percentage and the resulting total. The class only stores these values and
 * derives none of them, so keeping the day count and totalPenalty consistent with the other fields
 * is up to whoever sets them.
 */
package ro.ixsanix.facturi;

import java.io.Serializable;
import java.util.Date;

import ro.prinezo.utils.noarch.ProguardKeepMethods;
import ro.prinezo.utils.noarch.ProguardKeepNames;

public class PenaltyPeriod implements Serializable, ProguardKeepMethods, ProguardKeepNames {
    /**
     * getStart and getStop return the stored Date objects themselves, so changing a returned Date
     * also changes this period.
     */
    private Date start;
    private Date stop;
    int daysCount;
    private double penaltyBase; 
    private double penaltyPercent;
    private double totalPenalty;

    public Date getStart() {
        return start;
    }

    public void setStart(Date start) {
        this.start = start;
    }

    public Date getStop() {
        return stop;
    }

    public void setStop(Date stop) {
        this.stop = stop;
    }

    public int getDaysCount() {
        return daysCount;
    }

    public void setDaysCount(int daysCount) {
        this.daysCount = daysCount;
    }

    public double getPenaltyBase() {
        return penaltyBase;
    }

    public void setPenaltyBase(double penaltyBase) {
        this.penaltyBase = penaltyBase;
    }

    public double getPenaltyPercent() {
        return penaltyPercent;
    }

    public void setPenaltyPercent(double penaltyPercent) {
        this.penaltyPercent = penaltyPercent;
    }

    public double getTotalPenalty() {
        return totalPenalty;
    }

    public void setTotalPenalty(double totalPenalty) {
        this.totalPenalty = totalPenalty;
    }
}
