package unnamed;

/** The keys of the invoices' search criteria; they also label the criteria on the printed report. */
public class InvoiceParamKeys {

    public static final String START_DATE = "Data inceput";

    public static final String END_DATE = "Data sfarsit";

    public static final String CLIENT_ID = "Client";

    /** The invoice status (status_factura) looked for, -1 for any. */
    public static final String STATUS_CODE = "Status";

    /** The list of the statuses looked for, made from STATUS_CODE. */
    public static final String STATUS_CODES = "Statusuri";

    /** The e-Factura statuses looked for. */
    public static final String EFACTURA_STATUS = "Status E-Factura";
}
