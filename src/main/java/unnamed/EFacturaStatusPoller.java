package unnamed;

/**
 * Its single entry point has InvoiceLogic update e-Factura statuses in bulk, passing null.
 */
public final class EFacturaStatusPoller {

    private EFacturaStatusPoller() {
    }

    public static void poll() {
        InvoiceLogic.getInstance().updateBulkEfacturaStatus(null);
    }
}
