/*
 * Parses a sales totals reply. Field 0 is the error code, and only a three-field reply adds a
 * count and a value rounded to two decimals. Other lengths leave count and value at 0, and an
 * empty array also leaves the error code at 0. The error code is transient and left out of
 * toString.
 */
package ro.prinezo.drivers.datecs.gen3.noarch.commands.response.reports;

import java.io.Serializable;

import ro.prinezo.utils.noarch.ProguardKeepMethods;
import ro.prinezo.utils.noarch.ProguardKeepNames;

import unnamed.CashAmountFormatter;
import unnamed.FiscalResponse;

public class SalesTotalsReportResponse extends FiscalResponse implements Serializable, ProguardKeepMethods, ProguardKeepNames 
{
    private transient byte errorCode;
    private int count;
    private double value;

    public SalesTotalsReportResponse(String[] data, boolean rsaStampSuccess) {
        super(rsaStampSuccess);
        if (data.length > 0) {
            errorCode = Byte.parseByte(data[0]);
            if (data.length == 3) {
                this.count = Integer.parseInt(data[1]);
                value = Double.parseDouble(data[2]);
                value = CashAmountFormatter.round(value, 2);
            }
        }
    }

    public byte getErrorCode() {
        return errorCode;
    }

    @Override
    public String toString() {
        return "SalesTotalsReportResponse{" +
                "count=" + count +
                ", value=" + value +
                '}';
    }
}
