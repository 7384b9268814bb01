package unnamed;

import java.util.Date;

/** A lot of a stock (table loturi): its number, expiry date and the quantity left in it. */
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
