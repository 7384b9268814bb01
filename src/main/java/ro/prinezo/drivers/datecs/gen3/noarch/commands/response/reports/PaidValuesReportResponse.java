/*
 * Parses a paid values report into an error code and an ordered map of amounts keyed by payment
 * method friendly name. Field 0 is the error code. Only an 11-field reply fills the map, with each
 * of fields 1 to 10 rounded to two decimals. Other lengths leave the map empty, and toString shows
 * only the map.
 */
package ro.prinezo.drivers.datecs.gen3.noarch.commands.response.reports;

import java.io.Serializable;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import ro.prinezo.utils.noarch.ProguardKeepMethods;
import ro.prinezo.utils.noarch.ProguardKeepNames;

import unnamed.CashAmountFormatter;
import unnamed.FiscalResponse;
import unnamed.PaymentMethod;

public class PaidValuesReportResponse extends FiscalResponse implements Serializable, ProguardKeepMethods, ProguardKeepNames 
{
    /**
     * Transient, so Java serialization drops it and it reads back as 0.
     */
    private transient byte errorCode;
    private Map<String, Double> valuesPaid;

    public PaidValuesReportResponse(String[] data, boolean rsaStampSuccess) {
        super(rsaStampSuccess);
        valuesPaid = new LinkedHashMap<>();
        parseValues(data);
    }

    private void parseValues(String[] data) {
        if (data.length > 0) {
            // A non-numeric or out-of-byte-range field 0 throws NumberFormatException before any
            // amounts are read.
            errorCode = Byte.parseByte(data[0]);
            if (data.length == 11) {
                for (int i = 1; i < 11; i++) {
                    double value = Double.parseDouble(data[i]);
                    value = CashAmountFormatter.round(value, 2);
                    // Maps field index to payment code: i = 1 gives 0x30, the character '0', and i
                    // = 10 gives '9'.
                    char letter = (char) (0x30 + (i - 1));
                    PaymentMethod md = PaymentMethod.fromCode(letter, Arrays.asList(PaymentMethod.values()));
                    valuesPaid.put(md.friendlyName, value);
                }
            }
        }
    }

    @Override
    public String toString() {
        return "PaidValuesReportResponse{"
                + "valuesPaid=" + valuesPaid
                + '}';
    }

    public byte getErrorCode() {
        return errorCode;
    }
}
