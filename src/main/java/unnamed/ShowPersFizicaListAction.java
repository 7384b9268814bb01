/*
 * Callback that switches the EasySellClientiPanel's tabs to the wrapped PersFizicaListPanel when
 * executed, without refreshing the list.
 */
package unnamed;

import ro.ixsanix.clienti.gui.EasySellClientiPanel;
import ro.ixsanix.clienti.gui.PersFizicaListPanel;

public final class ShowPersFizicaListAction implements PanelCallback
{
    private PersFizicaListPanel listPanel;
    private EasySellClientiPanel panel;

    public ShowPersFizicaListAction(EasySellClientiPanel panel, PersFizicaListPanel listPanel)
    {
        this.panel = panel;
        this.listPanel = listPanel;
    }

    @Override
    public final void execute()
    {
        EasySellClientiPanel.getTabs(panel).setSelectedComponent(listPanel);
    }
}
