/*
 * Shows the natural-person clients (ClientPersFizica) from ClientService in a scrolling list and
 * hands a double-clicked entry to the callback given at construction. The list is filled in the
 * constructor and again on every refresh call, and select moves the selection to a client and
 * scrolls it into view.
 */
package ro.ixsanix.clienti.gui;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import ro.ixsanix.clienti.ClientPersFizica;
import unnamed.ClientService;
import unnamed.ValueCallback;

public class PersFizicaListPanel extends JPanel {

    final JList list = new JList();

    public PersFizicaListPanel(ValueCallback onOpen) {
        super(new BorderLayout());
        add(new JScrollPane(list), BorderLayout.CENTER);
        list.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                // The null check skips a double click made while no entry is selected.
                if (e.getClickCount() == 2 && list.getSelectedValue() != null) {
                    onOpen.onSelect(list.getSelectedValue());
                }
            }
        });
        refresh();
    }

    public void refresh() {
        Vector persons = new Vector();
        // Other kinds of client that getClients returns are skipped, so only ClientPersFizica
        // instances reach the list.
        for (Object client : ClientService.getInstance().getClients()) {
            if (client instanceof ClientPersFizica) {
                persons.add(client);
            }
        }
        list.setListData(persons);
    }

    public void select(Object client) {
        list.setSelectedValue(client, true);
    }
}
