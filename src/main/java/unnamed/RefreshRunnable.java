package unnamed;

import ro.ixsanix.contabilitate.gui.FacturiClientiReport;

/** After the rows are loaded again: the payment's amount and annex from what is collected now. */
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
