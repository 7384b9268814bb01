/*
 * Panel for picking a client. A phone search fills the client combo, and the chosen client's
 * addresses, employees and last-update date appear in the rows below. The constructor builds a
 * grid of label and field rows and attaches one listener per control, each constructed with this
 * panel. searchByPhone and showClient are the two routines that fill the fields, and the
 * constructor calls searchByPhone when it gets a usable phone number.
 */
package unnamed;

import com.j256.ormlite.logger.LoggerFactory$1;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.sql.Timestamp;
import java.util.Date;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import ro.ixsanix.clienti.ClientPersJuridica;
import ro.ixsanix.utils.Client;
import ro.prinezo.utils.noarch.Validators;

/**
 *
 * ClientSelectionPanel
 *
 */
public final class ClientSelectionPanel extends JPanel {

  /**
   * Employees of the shown client; filled only for legal-person clients and emptied otherwise.
   */
  JComboBox angajati;

  ClientCombo clienti ;

  ClientComboModel clientsComboModel;

  private ClientService logic = ClientService.getInstance();

  public int selected = -1;

  /**
   * The client selected
   */
  public Client selectedClient ;

  /**
   *  SET OUTSIDE
   */
  public boolean mustAdd = false;
  public boolean mustEdit = false;

  public JTextField telefon;
  /**
   * Addresses of the shown client; rebuilt on each showClient call.
   */
  JComboBox adresa;

  public JDialog dialog ;

  private JButton modifica, reloadClients, newClient, ok;

  /**
   * Set the selected client panel info
   *
   * @param c the client to be showed
   */
  final void showClient(Client c) {
     String s;

     // Cleared first, so a null client or one without addresses leaves the combo empty instead of
     // showing the previous client's entries.
     this.adresa.removeAllItems();

     if (c != null) {

       Vector<String> addr = c.getAdrese();
       if (c instanceof ClientPersJuridica) {
         ClientPersJuridica pj = (ClientPersJuridica) c;

        // For a legal person, its linked natural persons are looked up by its id and passed to
        // replaceItemsForCombo for the employee combo.
        Vector persFizice = logic.getForPersJuridica(pj.getIdPersJuridica());

        LoggerFactory$1.replaceItemsForCombo(this.angajati, persFizice, true);
       } else {
         LoggerFactory$1.replaceItemsForCombo(this.angajati, new Vector()) ;
       }
       // With a usable city, each address is prefixed by it. For example, city "Cluj" and address
       // "Str. Mare 1" give "Cluj, Str. Mare 1".
       if (Validators.correctString(c.getCity())) {
         for (String ad : addr) {
           s = c.getCity() + ", " + ad;
           this.adresa.addItem(s);
         }
       } else {
         for (String ad : addr) {
           this.adresa.addItem(ad);
         }
       }
       Timestamp lastUpdated = c.getLastUpdated();
       s = DateFormats2.dateTime.format(lastUpdated);
       // Number of days after which the contact data counts as stale, read from configuration with
       // 180 as the default.
       int daysUpdate = ConfigService.getInstance().getInt("clientDaysUpdateDateContact", 180) ;

       Date lud = new Date(c.getLastUpdated().getTime());

       // Stale dates are shown in red through Swing's HTML rendering. For example, a client last
       // updated 200 days ago gets red text under the default of 180 days.
       if (DateUtils.addDays(lud, daysUpdate).before(new Date())) {
         s= "<html><font color=\"red\">" + s + "</font></html>";
       }

       this.modifica.setText(s);

       // The first address is preselected only when one exists, since setSelectedIndex(0) on an
       // empty JComboBox throws.
       if (addr.size() > 0) {
         this.adresa.setSelectedIndex(0);
       }
     } else {
       // With no client, the employees and the update text are cleared as well; the address combo
       // was already emptied above.
       LoggerFactory$1.replaceItemsForCombo(this.angajati, new Vector());
       this.modifica.setText("");
     } // // if(c!=null)
  }

  /**
   * Build the parent UI
   *
   * @param lastPhone phone number to prefill; if it is valid the search runs right away
   */
  public ClientSelectionPanel(final String lastPhone) {



    this.setLayout(new GridBagLayout());
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.fill = GridBagConstraints.BOTH;
    gbc.insets = new Insets(2, 2, 2, 2);
    gbc.weightx = 1;
    gbc.weighty = 1;

    gbc.gridheight = 1;
    gbc.gridwidth = 1;
    gbc.anchor = GridBagConstraints.CENTER;

    this.newClient = new JButton("Client nou");
    this.ok = new JButton("OK");

    gbc.gridx = 0;
    gbc.gridy = 0;

    this.add(new JLabel("Telefon"), gbc);

    gbc.gridwidth = 3;
    gbc.gridx++;

    this.telefon = new JTextField(10);

    this.telefon.addKeyListener(new TelefonKeyListener(this));

    this.add(telefon, gbc);
    // Prefilled text; the search at the end of the constructor uses it.
    telefon.setText(lastPhone);

    gbc.gridwidth = 1;
    gbc.gridy++;
    gbc.gridx = 0;
    this.add(new JLabel(Messages.client), gbc);
    gbc.gridx++;
    gbc.gridwidth = 3;

    // The client combo starts with the full client list; searchByPhone later swaps in only the
    // matches.
    this.clientsComboModel = new ClientComboModel(ClientService.getInstance().getClients()) ;
    this.clienti = new ClientCombo(clientsComboModel, true);

    // Sizes the combo for a 33-character value, whatever the length of the client names.
    this.clienti.setPrototypeDisplayValue("111111111111111111111111111111111");
    this.add(clienti, gbc);

    clientsComboModel.setClients(ClientService.getInstance().getClients());

    // // adresa
    gbc.gridwidth = 1;
    gbc.gridy++;
    gbc.gridx = 0;
    this.add(new JLabel("Adresa"), gbc);
    gbc.gridx++;
    gbc.gridwidth = 3;

    adresa = new JComboBox();
    this.add(adresa, gbc);

    // // angajat
    gbc.gridwidth = 1;
    gbc.gridy++;
    gbc.gridx = 0;
    this.add(new JLabel(Messages.angajat), gbc);
    gbc.gridx++;
    gbc.gridwidth = 3;

    angajati = new JComboBox();
    this.add(angajati, gbc);

    // // // actualizat

    gbc.gridwidth = 1;
    gbc.gridy++;
    gbc.gridx = 0;
    this.add(new JLabel("Actualizat"), gbc);
    gbc.gridx++;
    gbc.gridwidth = 3;

    modifica = new JButton("");
    this.add(modifica, gbc);

    // Every listener gets this panel so it can reach the panel's fields and methods.
    modifica.addActionListener(new ModificaListener(this));

    clienti.addActionListener(new ClientChangeListener(this));

    gbc.gridwidth = 1;
    gbc.gridy++;
    gbc.gridx = 1;

    this.add(ok, gbc);

    ok.addActionListener(new OkListener(this));

    gbc.gridx++;

    this.add(newClient, gbc);

    newClient.addActionListener(new NewClientListener(this));

    gbc.gridx++;

    reloadClients = new JButton(Messages.reincarcaClienti);
    reloadClients.addActionListener(new ReloadClientsListener(this));
    this.add(reloadClients, gbc);

    // Focus goes to the phone field first; the search below may move it to OK or to the new-client
    // button.
    telefon.requestFocus();

    // // // DACA AM O VALOARE DAM ACTION PE ENTER IMEDIAT
    if (Validators.correctString(lastPhone)) {
      searchByPhone();
    }
  }

  /**
   * Search for clients by the phone number typed in the field
   *
   */
  final void searchByPhone() {
   // There are three outcomes, based on the number of matches. One match is shown, several open
   // the combo for a choice, and none moves focus to the new-client button.
   String phoneNo = telefon.getText();
   Vector<Client> clients = ClientService.getInstance().findClients(phoneNo);
    if (clients.size() == 1) {
      Client c = clients.get(0);

      // If the single match is null, the typed text is used as a client id and looked up directly.
      // The result, null or not, is then shown and selected.
      if (c == null) {
        if (Validators.correctString(phoneNo)) {
          int id = Integer.parseInt(phoneNo);
          c = ClientService.getInstance().findClientById(id);
        }
      }
      this.showClient(c);
      ok.requestFocus();
      this.clienti.setSelectedItem(c);
    } else if (clients.size() > 1) {

      // With several matches, the combo is reset and reloaded with only these clients. Its
      // selection is cleared, its filter emptied and its popup opened so the user can pick one.
      this.clienti.reset();
      this.clientsComboModel.setClients(clients);

      this.clienti.setSelectedItem(null);
      clientsComboModel.setFilter("");

      this.clienti.setPopupVisible(true) ;

    } else {
      // With no match, focus moves to "Client nou" so that a new client can be added.
      newClient.requestFocus();
    }
  }
}
