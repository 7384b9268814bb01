/*
 * Callback that reloads the wrapped FisaClientReport through FisaClientReport.reloadData, the same
 * work ReloadFisaClientAction does.
 */
package unnamed;

import ro.ixsanix.clienti.gui.FisaClientReport;

public final class ReloadFisaClientAlternateAction implements PanelCallback
{
    private FisaClientReport report;

    public ReloadFisaClientAlternateAction(FisaClientReport fisaClientReport)
    {
        this.report = fisaClientReport;
    }

    @Override
    public final void execute()
    {
        FisaClientReport.reloadData(report);
    }
}
