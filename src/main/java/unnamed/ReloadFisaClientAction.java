/*
 * Callback that reloads the wrapped FisaClientReport's data through FisaClientReport.reloadData
 * each time it runs.
 */
package unnamed;

import ro.ixsanix.clienti.gui.FisaClientReport;

public final class ReloadFisaClientAction implements PanelCallback
{
    private FisaClientReport report;

    public ReloadFisaClientAction(FisaClientReport report)
    {
        this.report = report;
    }

    @Override
    public final void execute()
    {
        FisaClientReport.reloadData(report);
    }
}
