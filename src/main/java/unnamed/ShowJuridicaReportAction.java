/*
 * Callback that brings the wrapped PersJuridicaReport to the front among the ClientiPanel's tabs
 * when executed.
 */
package unnamed;

import ro.ixsanix.clienti.gui.ClientiPanel;
import ro.ixsanix.clienti.gui.PersJuridicaReport;

public final class ShowJuridicaReportAction implements PanelCallback
{
    private PersJuridicaReport report;
    private ClientiPanel panel;

    public ShowJuridicaReportAction(ClientiPanel panel, PersJuridicaReport report)
    {
        this.panel = panel;
        this.report = report;
    }

    @Override
    public final void execute()
    {
        ClientiPanel.getTabs(panel).setSelectedComponent(report);
    }
}
