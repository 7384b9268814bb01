package unnamed;

// The keys of the invoices' search criteria; they also label the criteria on the printed report.
public class InvoiceParamKeys {

    public static final String START_DATE = "Data inceput";

    public static final String END_DATE = "Data sfarsit";

    public static final String CLIENT_ID = "Client";

    public static final String STATUS_CODE = "Status";

    public static final String STATUS_CODES = "Statusuri";

    public static final String EFACTURA_STATUS = "Status E-Factura";
}
