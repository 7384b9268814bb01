package ro.ixsanix.clienti.gui;

import java.awt.BorderLayout;
import javax.swing.JTabbedPane;
import unnamed.BasePanel;
import unnamed.PersFizicaAddEditListener;
import unnamed.RefreshPersFizicaListAction;
import unnamed.ShowPersFizicaListAction;

/**
 * The clients screen: the list of the natural persons, the form of a person (a double click in the list opens the
 * person; after a save the list shows again, refreshed) and the form of a company.
 */
public class EasySellClientiPanel extends BasePanel {

    private final JTabbedPane tabs = new JTabbedPane();

    private final PersFizicaAddEditPanel persFizicaForm = new PersFizicaAddEditPanel();

    private final PersFizicaListPanel listPanel = new PersFizicaListPanel(new PersFizicaAddEditListener(this, persFizicaForm));

    private final PersJuridicaAddEditPanel persJuridicaForm = new PersJuridicaAddEditPanel();

    public EasySellClientiPanel() {
        setLayout(new BorderLayout());
        add(tabs, BorderLayout.CENTER);
    }

    @Override
    public String getName() {
        return "Clienti";
    }

    @Override
    public void doStuff() {
        tabs.addTab("Lista clienti", listPanel);
        tabs.addTab("Persoana fizica", persFizicaForm);
        tabs.addTab("Persoana juridica", persJuridicaForm);
        persFizicaForm.addSaveListener(new RefreshPersFizicaListAction(listPanel));
        persFizicaForm.addSaveListener(new ShowPersFizicaListAction(this, listPanel));
    }

    public static JTabbedPane getTabs(EasySellClientiPanel panel) {
        return panel.tabs;
    }

    static PersFizicaListPanel getListPanel(EasySellClientiPanel panel) {
        return panel.listPanel;
    }
}
