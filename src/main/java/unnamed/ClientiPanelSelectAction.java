/*
 * Handles a value chosen elsewhere by selecting it in the panel's list panel and then switching
 * the panel's tabs to that list.
 */
package unnamed;

import ro.ixsanix.clienti.gui.ClientiPanel;

public final class ClientiPanelSelectAction implements ValueCallback
{
    private ClientiPanel panel;

    public ClientiPanelSelectAction(ClientiPanel panel)
    {
        this.panel = panel;
    }

    @Override
    public final void onSelect(Object value)
    {
        ClientiPanel.getListPanel(panel).select(value);
        ClientiPanel.getTabs(panel).setSelectedComponent(ClientiPanel.getListPanel(panel));
    }

    @Override
    public final void onSelectWithParams(Object value, Object relatedValue, int adjust)
    {
        // The related value and the adjust argument are ignored, so this does exactly what
        // onSelect does.
        ClientiPanel.getListPanel(panel).select(value);
        ClientiPanel.getTabs(panel).setSelectedComponent(ClientiPanel.getListPanel(panel));
    }
}
