/*
 * Mutable invoice row used by lists and exports; its getters build display labels from the series,
 * number and id.
 */
package unnamed;

import java.sql.Timestamp;
import java.util.Vector;
import ro.ixsanix.facturi.efactura.EFacturaStatusIncarcareEnum;

public class Invoice2 {

    public int id;

    public int clientId;

    public String clientName, clientCode;

    public Timestamp date, dueDate;

    public String series;

    public int number;

    public double value, totalVat, grandTotal;

    public int status;

    public int details;

    public String printedNumber, autoNumber, paymentDetails, billingCode;

    public int ourCompanyId = -1;

    public EFacturaStatusIncarcareEnum efacturaStatus;

    public boolean incomeAlreadyReported;

    public boolean manual;

    public Vector<Integer> orderIds = new Vector<>();

    public int getClientId() {
        return clientId;
    }

    public String getNumber() {
        // A null series gives just the number; series "FV" with number 7 gives "FV7".
        return (series == null ? "" : series) + number;
    }

    public String getInvoiceNumber() {
        return String.valueOf(number);
    }

    public String getLabel() {
        // Example: "FV7 (42)" for the invoice with id 42.
        return getNumber() + " (" + id + ")";
    }
}
