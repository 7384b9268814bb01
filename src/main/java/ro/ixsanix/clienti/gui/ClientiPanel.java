/*
 * Extends the base clients panel with PersFizicaReport and PersJuridicaReport tabs. doStuff runs
 * the base setup first, because getTabs and toolbar come from it. It then adds both reports as
 * tabs, initialises each one and points the PersFizica edit callback back at this panel. Finally
 * it adds one toolbar button per report.
 */
package ro.ixsanix.clienti.gui;

import javax.swing.JButton;
import javax.swing.JTabbedPane;
import unnamed.ClientiPanelSelectAction;
import unnamed.PanelCallback;
import unnamed.PanelTabSwitcher;
import unnamed.ShowJuridicaReportAction;

public class ClientiPanel extends EasySellClientiPanel {

    private final PersFizicaReport persFizicaReport = new PersFizicaReport();

    private final PersJuridicaReport persJuridicaReport = new PersJuridicaReport();

    @Override
    public void doStuff() {
        super.doStuff();
        JTabbedPane tabs = getTabs(this);
        tabs.addTab(persFizicaReport.getName(), persFizicaReport);
        tabs.addTab(persJuridicaReport.getName(), persJuridicaReport);
        persFizicaReport.doStuff();
        persJuridicaReport.doStuff();
        persFizicaReport.editCallback = new ClientiPanelSelectAction(this);
        toolbar.add(button(persFizicaReport.getName(), new PanelTabSwitcher(this, persFizicaReport)));
        toolbar.add(button(persJuridicaReport.getName(), new ShowJuridicaReportAction(this, persJuridicaReport)));
    }

    /**
     * Each click of the returned button runs the callback's execute.
     */
    private static JButton button(String text, PanelCallback action) {
        JButton button = new JButton(text);
        button.addActionListener(e -> action.execute());
        return button;
    }

    /**
     * Static pass-throughs to the base panel's accessors.
     */
    public static PersFizicaListPanel getListPanel(ClientiPanel panel) {
        return EasySellClientiPanel.getListPanel(panel);
    }

    public static JTabbedPane getTabs(ClientiPanel panel) {
        return EasySellClientiPanel.getTabs(panel);
    }
}
