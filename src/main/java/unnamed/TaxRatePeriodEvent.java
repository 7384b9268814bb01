package unnamed;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

// A Datecs printer's reply to command 0x32: its status ('0' = 48 when read) and its VAT rates, 1 for group A on.
public class TaxRatePeriodEvent extends FiscalResponse {

    public int status;
    public Map<Integer, Double> taxRates = Collections.synchronizedMap(new LinkedHashMap<>());
    public boolean taxMappingSaved;

    public TaxRatePeriodEvent(String[] data, boolean rsaStampSuccess) {
        super(rsaStampSuccess);
        if (data.length > 0 && !data[0].isEmpty()) {
            status = data[0].charAt(0);
            for (int i = 1; i < data.length; i++) {
                taxRates.put(i, Double.parseDouble(data[i].trim()));
            }
            taxMappingSaved = status == 48 && !taxRates.isEmpty();
        }
    }
}
