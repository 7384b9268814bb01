/*
 * Client management panel: a toolbar with a search-by-phone button above tabs for the client list,
 * the person form and the company form. doStuff adds the tabs and save listeners, so it has to run
 * before searchByPhone can select a tab. The person form and the list panel are tied together: the
 * list gets a PersFizicaAddEditListener built on the form, and the form gets two save listeners
 * built on the list.
 */
package ro.ixsanix.clienti.gui;

import java.awt.BorderLayout;
import java.awt.Dialog;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import ro.ixsanix.clienti.ClientPersFizica;
import ro.ixsanix.clienti.ClientPersJuridica;
import ro.ixsanix.utils.Client;
import unnamed.BasePanel;
import unnamed.ClientSelectionPanel;
import unnamed.ClientService;
import unnamed.PersFizicaAddEditListener;
import unnamed.RefreshPersFizicaListAction;
import unnamed.ShowPersFizicaListAction;

public class EasySellClientiPanel extends BasePanel {

    private final JTabbedPane tabs = new JTabbedPane();

    private final PersFizicaAddEditPanel persFizicaForm = new PersFizicaAddEditPanel();

    /**
     * Field initialisers run in order, so persFizicaForm already exists when this listener is
     * built from it.
     */
    private final PersFizicaListPanel listPanel = new PersFizicaListPanel(new PersFizicaAddEditListener(this, persFizicaForm));

    private final PersJuridicaAddEditPanel persJuridicaForm = new PersJuridicaAddEditPanel();

    protected final JPanel toolbar = new JPanel();

    public EasySellClientiPanel() {
        setLayout(new BorderLayout());
        add(toolbar, BorderLayout.NORTH);
        add(tabs, BorderLayout.CENTER);
        JButton byPhone = new JButton("Cauta dupa telefon");
        byPhone.addActionListener(e -> searchByPhone());
        toolbar.add(byPhone);
    }

    /**
     * Opens a modal ClientSelectionPanel and acts once it closes. A selected id loads that client
     * into the company or person form and switches to that tab. Otherwise, when the panel asks for
     * a new client, the person form opens prefilled with the typed phone.
     */
    void searchByPhone() {
        ClientSelectionPanel search = new ClientSelectionPanel("");
        search.dialog = new JDialog(SwingUtilities.getWindowAncestor(this), "Cauta client", Dialog.ModalityType.APPLICATION_MODAL);
        search.dialog.getContentPane().add(search);
        search.dialog.pack();
        search.dialog.setLocationRelativeTo(this);
        search.dialog.setVisible(true);
        // selected holds a client id, and a negative value means nothing was picked.
        if (search.selected >= 0) {
            Client client = ClientService.getInstance().findClientById(search.selected);
            if (client instanceof ClientPersJuridica) {
                persJuridicaForm.setData(client);
                tabs.setSelectedComponent(persJuridicaForm);
            } else {
                persFizicaForm.setData(client);
                tabs.setSelectedComponent(persFizicaForm);
            }
        } else if (search.mustAdd) {
            ClientPersFizica person = new ClientPersFizica();
            person.setPhone(search.telefon.getText().trim());
            // The new person becomes the form's client, so the next save creates it with this
            // phone.
            persFizicaForm.setData(person);
            tabs.setSelectedComponent(persFizicaForm);
        }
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

    /**
     * Static accessor for another class to reach the tabs of a given panel.
     */
    public static JTabbedPane getTabs(EasySellClientiPanel panel) {
        return panel.tabs;
    }

    /**
     * Package-level accessor for the list panel of a given panel.
     */
    static PersFizicaListPanel getListPanel(EasySellClientiPanel panel) {
        return panel.listPanel;
    }
}
