/*
 * A stock lot displayed as "number (quantity, expira date)". The expiry part is left out when
 * there is no date.
 */
package unnamed;

import java.util.Date;

public class StockLot {

    public int id;

    public String lotNumber;

    public Date expiryDate;

    public double quantity;

    public int getId() {
        return id;
    }

    @Override
    public String toString() {
        return lotNumber + " (" + AmountFormatter.formatQuantity(quantity)
                + (expiryDate == null ? "" : ", expira " + DateFormats2.date.format(expiryDate)) + ")";
    }
}
