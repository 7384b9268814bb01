/*
 * Serializable holder for a cash operation result: a request id, the amounts added and taken
 * today, the cash total now and a date, each with a plain getter and setter. It does no parsing or
 * checking, so numbers stay 0 and references stay null until they are set.
 */
package ro.prinezo.drivers.datecs.gen3.noarch.commands.response.others;

import java.io.Serializable;
import java.util.Date;

import ro.prinezo.utils.noarch.ProguardKeepMethods;
import ro.prinezo.utils.noarch.ProguardKeepNames;

public class CashOperationResultBean implements Serializable, ProguardKeepMethods, ProguardKeepNames {

    private String requestId;
    private double addedtoday;
    private double takentoday;
    private double totalcashnow;
    /**
     * Stays null unless setDate is called; nothing here stamps a time.
     */
    private Date date;

    public double getTotalcashnow() {
        return totalcashnow;
    }

    public void setTotalcashnow(double totalcashnow) {
        this.totalcashnow = totalcashnow;
    }

    public double getAddedtoday() {
        return addedtoday;
    }

    public void setAddedtoday(double addedtoday) {
        this.addedtoday = addedtoday;
    }

    public double getTakentoday() {
        return takentoday;
    }

    public void setTakentoday(double takentoday) {
        this.takentoday = takentoday;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

}
