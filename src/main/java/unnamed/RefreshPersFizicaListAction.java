/*
 * Callback that refreshes the given PersFizicaListPanel each time it is executed.
 */
package unnamed;

import ro.ixsanix.clienti.gui.PersFizicaListPanel;

public final class RefreshPersFizicaListAction implements PanelCallback
{
    private PersFizicaListPanel listPanel;

    public RefreshPersFizicaListAction(PersFizicaListPanel panel)
    {
        this.listPanel = panel;
    }

    @Override
    public final void execute()
    {
        listPanel.refresh();
    }
}
