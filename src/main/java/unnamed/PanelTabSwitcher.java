/*
 * Callback whose execute switches the tab pane, obtained through ClientiPanel.getTabs for the
 * given panel, to the given report component.
 */
package unnamed;

import ro.ixsanix.clienti.gui.ClientiPanel;
import ro.ixsanix.clienti.gui.PersFizicaReport;

/**
 *
 * PanelTabSwitcher
 *
 */
public final class PanelTabSwitcher implements PanelCallback {

  private PersFizicaReport report;

  private ClientiPanel panel;

  public PanelTabSwitcher(ClientiPanel panel, PersFizicaReport report) {
    this.panel = panel;
    this.report = report;
  }

  @Override
public final void execute() {
    ClientiPanel.getTabs(this.panel).setSelectedComponent(this.report);
  }
}
