/*
 * A Runnable that tells a FacturiClientiReport to refresh its payments, for code that takes a
 * Runnable.
 */
package unnamed;

import ro.ixsanix.contabilitate.gui.FacturiClientiReport;

public class RefreshRunnable implements Runnable {

    private final FacturiClientiReport report;

    public RefreshRunnable(FacturiClientiReport report) {
        this.report = report;
    }

    @Override
    public void run() {
        report.refreshPayments();
    }
}
