/*
 * Application-modal chooser with one tab for persons and one for companies. Each tab pairs a
 * searchable combo of existing clients of that kind with the matching add/edit form from
 * ClientFormFactory. Pressing Alege runs that tab's select action with the chosen client, while
 * saving the form runs the same action class with a null client. clientId and clientName are
 * public fields starting at -1 and empty, and combos keeps each tab's combo.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Window;
import java.util.Vector;
import java.util.function.Function;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import ro.ixsanix.clienti.ClientPersFizica;
import ro.ixsanix.clienti.ClientPersJuridica;
import ro.ixsanix.clienti.gui.PersFizicaAddEditPanel;
import ro.ixsanix.clienti.gui.PersJuridicaAddEditPanel;
import ro.ixsanix.utils.Client;

public class ClientPickerDialog extends JDialog {

    public int clientId = -1;

    public String clientName = "";

    final Vector<ClientCombo> combos = new Vector<>();

    public ClientPickerDialog(Component owner) {
        // A Window owner is used as it is; any other component is replaced by its window ancestor,
        // which may be null.
        super(owner instanceof Window ? (Window) owner : SwingUtilities.getWindowAncestor(owner), "Alegeti clientul",
                ModalityType.APPLICATION_MODAL);
        ClientFormFactoryInterface factory = new ClientFormFactory();
        PersFizicaAddEditPanel persFizica = factory.createPhysicalPanel();
        PersJuridicaAddEditPanel persJuridica = factory.createLegalPanel();
        persFizica.addSaveListener(new SelectPersFizicaClientAction(this, null, persFizica));
        persJuridica.addSaveListener(new SelectJuridicaClientAction(this, null, persJuridica));
        JTabbedPane tabs = new JTabbedPane();
        tabs.addTab("Persoana fizica", tab(ClientPersFizica.class, persFizica, c -> new SelectPersFizicaClientAction(this, c, persFizica)));
        tabs.addTab("Persoana juridica", tab(ClientPersJuridica.class, persJuridica, c -> new SelectJuridicaClientAction(this, c, persJuridica)));
        getContentPane().add(tabs);
        pack();
        setLocationRelativeTo(owner);
    }

    private JPanel tab(Class<?> kind, JPanel form, Function<Client, PanelCallback> pick) {
        Vector clients = new Vector();
        // Each tab loads the whole client list and keeps only instances of its kind, so the dialog
        // queries the list twice.
        for (Object c : ClientService.getInstance().getClients()) {
            if (kind.isInstance(c)) {
                clients.add(c);
            }
        }
        ClientCombo combo = new ClientCombo(new ClientComboModel(clients), true);
        combos.add(combo);
        JButton choose = new JButton("Alege");
        choose.addActionListener(e -> {
            // Typed text that names no client leaves the selection null, so pressing the button
            // then does nothing.
            if (combo.getSelectedItem() instanceof Client) {
                pick.apply((Client) combo.getSelectedItem()).execute();
            }
        });
        JPanel top = new JPanel(new BorderLayout());
        top.add(combo, BorderLayout.CENTER);
        top.add(choose, BorderLayout.EAST);
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(top, BorderLayout.NORTH);
        panel.add(form, BorderLayout.CENTER);
        return panel;
    }
}
