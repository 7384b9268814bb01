/*
 * Handles a selected value by loading it into the PersFizicaAddEditPanel and switching the panel's
 * tabs to that editor. onSelectWithParams does nothing.
 */
package unnamed;

import ro.ixsanix.clienti.gui.EasySellClientiPanel;
import ro.ixsanix.clienti.gui.PersFizicaAddEditPanel;

public final class PersFizicaAddEditListener implements ValueCallback
{
    private PersFizicaAddEditPanel addEditPanel;
    private EasySellClientiPanel panel;

    public PersFizicaAddEditListener(EasySellClientiPanel panel, PersFizicaAddEditPanel addEditPanel)
    {
        this.panel = panel;
        this.addEditPanel = addEditPanel;
    }

    @Override
    public final void onSelect(Object value)
    {
        // The data is set before the tab switch, so the editor already shows the value when it
        // comes to the front.
        addEditPanel.setData(value);
        EasySellClientiPanel.getTabs(panel).setSelectedComponent(addEditPanel);
    }

    @Override
    public final void onSelectWithParams(Object value, Object relatedValue, int adjust)
    {
    }
}
