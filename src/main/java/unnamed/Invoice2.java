package unnamed;

import java.sql.Timestamp;
import java.util.Vector;
import ro.ixsanix.facturi.efactura.EFacturaStatusIncarcareEnum;

/** An issued invoice (table facturi_emise), as the invoices' report and the accounting screens show it. */
public class Invoice2 {

    public int id;

    public int clientId;

    /** The client's name and its CNP (a person) or CUI (a company), from the clients' cache. */
    public String clientName, clientCode;

    /** The invoice's date (dateadd) and its due date (scadenta). */
    public Timestamp date, dueDate;

    public String series;

    public int number;

    /** The net value (valoare), the VAT (total_tva) and the total with VAT (total_general). */
    public double value, totalVat, grandTotal;

    /** status_factura: 1 proforma, 2 firm order, 3 listed, 4 validated, 5 cancelled, 6 delivery note. */
    public int status;

    /** The status before an edit. */
    public int details;

    /** numar_tipizat, numar_auto, detalii_plata, cod_facturare. */
    public String printedNumber, autoNumber, paymentDetails, billingCode;

    /** id_societatea_noastra: the company of ours that issued it, -1 for none. */
    public int ourCompanyId = -1;

    public EFacturaStatusIncarcareEnum efacturaStatus;

    public boolean incomeAlreadyReported;

    /** Sent to e-Factura for a later manual upload. */
    public boolean manual;

    /** The online orders it invoices. */
    public Vector<Integer> orderIds = new Vector<>();

    public int getClientId() {
        return clientId;
    }

    /** The number as shown: the series followed by the number. */
    public String getNumber() {
        return (series == null ? "" : series) + number;
    }

    public String getInvoiceNumber() {
        return String.valueOf(number);
    }

    public String getLabel() {
        return getNumber() + " (" + id + ")";
    }
}
