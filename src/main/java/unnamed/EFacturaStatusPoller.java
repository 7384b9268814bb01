package unnamed;

/** Asks the e-Factura gateway for the statuses of the uploaded invoices (for the e-Factura module's timer). */
public final class EFacturaStatusPoller {

    private EFacturaStatusPoller() {
    }

    public static void poll() {
        InvoiceLogic.getInstance().updateBulkEfacturaStatus(null);
    }
}
