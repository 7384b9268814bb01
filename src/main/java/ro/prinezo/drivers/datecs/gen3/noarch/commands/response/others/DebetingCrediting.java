/*
 * Reads a cash in/out reply. The status character comes from field 0, and the cash total, added
 * sum and taken sum come from fields 1 to 3. A one-field reply keeps only the status, with the
 * amounts left at 0. An empty reply leaves the status as the zero char.
 */
package ro.prinezo.drivers.datecs.gen3.noarch.commands.response.others;

import java.io.Serializable;
import java.util.Date;

import ro.prinezo.utils.noarch.ProguardKeepMethods;
import ro.prinezo.utils.noarch.ProguardKeepNames;

import unnamed.FiscalResponse;

//<STATUS> <CASH> <INPUT_SUMMA> <OUTPUT_SUMMA>
public class DebetingCrediting extends FiscalResponse implements Serializable, ProguardKeepMethods, ProguardKeepNames {

    private char orderStatus;
    private double totalCash;
    private double addedSumm;
    private double takenSumm;
    /**
     * Set to the moment the object is built, not to a time taken from the reply; no getter exposes
     * it.
     */
    private Date time = new Date();

    public DebetingCrediting(String[] data, boolean rsaStampSuccess) {
        super(rsaStampSuccess);
        if (data.length > 0) {
            orderStatus = data[0].charAt(0);
            // Once more than one field is present, at least four are needed, since indexes 2 and 3
            // are read.
            if (data.length > 1) {
                totalCash = Double.parseDouble(data[1]);
                addedSumm = Double.parseDouble(data[2]);
                takenSumm = Double.parseDouble(data[3]);
            }
        }
    }

    public char getOrderStatus() {
        return orderStatus;
    }

    public double getTotalCash() {
        return totalCash;
    }

    public double getAddedSumm() {
        return addedSumm;
    }

    public double getTakenSumm() {
        return takenSumm;
    }
}
