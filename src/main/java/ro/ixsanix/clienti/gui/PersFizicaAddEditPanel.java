/*
 * Form for adding or editing a natural-person client, with six text fields in a MigLayout grid, a
 * picture card on the east side and a save button. setData loads a person client, or blanks the
 * form for anything else. save copies the fields into that client or a new one, stores a picked
 * picture and persists through ClientService. On success it records the new id and name, clears
 * the form and runs each save listener in the order added. Clicking the card opens an image
 * chooser, and the chosen path stays on the card until the next save.
 */
package ro.ixsanix.clienti.gui;

import com.j256.ormlite.logger.LoggerFactory$1;
import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import net.miginfocom.swing.MigLayout;
import ro.ixsanix.clienti.ClientPersFizica;
import unnamed.CardPreviewPanel;
import unnamed.ClientNameProvider;
import unnamed.ClientService;
import unnamed.Messages;
import unnamed.PanelCallback;

public class PersFizicaAddEditPanel extends JPanel implements ClientNameProvider {

    /**
     * Set on each successful save to the id ClientService returned; it stays -1 until then.
     */
    public int newClientId = -1;

    public String newClientName = "";

    private final JTextField nameField = new JTextField();

    private final JTextField cnpField = new JTextField(13);

    private final JTextField phoneField = new JTextField();

    private final JTextField emailField = new JTextField();

    private final JTextField cityField = new JTextField();

    private final JTextField addressField = new JTextField();

    private final Vector<PanelCallback> saveListeners = new Vector<>();

    private final CardPreviewPanel card = new CardPreviewPanel(this);

    /**
     * The client being edited, or null when the next save must create a new one.
     */
    private ClientPersFizica client;

    public PersFizicaAddEditPanel() {
        // Three columns: label, growing field, and a spare third column; the card docks east,
        // outside the grid.
        super(new MigLayout("", "[][grow, fill][]"));
        add(card, "east");
        card.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                // Only keeps the chosen path on the card, and nothing is stored until save runs.
                // Cancelling leaves any earlier choice in place.
                String file = LoggerFactory$1.getLoadDialogLocation(PersFizicaAddEditPanel.this, "Alegeti poza", "jpg, jpeg, png");
                if (file != null) {
                    card.newPictureFile = file;
                }
            }
        });
        row("Nume si prenume", nameField);
        row("CNP", cnpField);
        row("Telefon", phoneField);
        row("Email", emailField);
        row("Localitate", cityField);
        row("Adresa", addressField);
        JButton save = new JButton(Messages.salveaza);
        save.addActionListener(e -> save());
        add(save, "skip");
    }

    private void row(String label, Component field) {
        add(new JLabel(label));
        add(field, "wrap");
    }

    public void setData(Object value) {
        // Only a ClientPersFizica is kept for editing; null or any other type blanks the form and
        // makes the next save create a client.
        client = value instanceof ClientPersFizica ? (ClientPersFizica) value : null;
        ClientPersFizica shown = client != null ? client : new ClientPersFizica();
        // Shows the last name before the first names, the order save splits back.
        nameField.setText(shown.toString());
        cnpField.setText(shown.getCnp());
        phoneField.setText(shown.getPhone());
        emailField.setText(shown.getEmail());
        cityField.setText(shown.getCity());
        addressField.setText(shown.getAddress1());
        // A blank form passes the -1 pictureId of a fresh client.
        card.showPicture(shown.getPictureId());
    }

    @Override
    public String getClientName() {
        return nameField.getText().trim();
    }

    public void addSaveListener(PanelCallback listener) {
        saveListeners.add(listener);
    }

    void save() {
        // An empty name stops the save with an error box; every other field may be empty.
        if (nameField.getText().trim().isEmpty()) {
            LoggerFactory$1.errorDialog(this, "Completati numele", Messages.nuPotContinua);
            return;
        }
        ClientPersFizica saved = client != null ? client : new ClientPersFizica();
        // the last name first, then the first names
        String[] names = nameField.getText().trim().split("\\s+", 2);
        // Example: "Ab Cd Ef" gives last name Ab and first names "Cd Ef"; a single word leaves the
        // first names empty.
        saved.setLastname(names[0]);
        saved.setFirstname(names.length > 1 ? names[1] : "");
        saved.setCnp(cnpField.getText().trim());
        saved.setPhone(phoneField.getText().trim());
        saved.setEmail(emailField.getText().trim());
        saved.setCity(cityField.getText().trim());
        saved.setAddress1(addressField.getText().trim());
        if (card.newPictureFile != null) {
            // The picture is stored first so the client is saved with its new picture id.
            saved.setPictureId(ClientService.getInstance().savePicture(card.newPictureFile));
        }
        int id = ClientService.getInstance().save(saved);
        // A negative id means the save failed; the form keeps its contents so the user can try
        // again.
        if (id < 0) {
            LoggerFactory$1.errorDialog(this, Messages.operatieEsuata, Messages.eroare);
            return;
        }
        newClientId = id;
        newClientName = saved.toString();
        // Cleared before the listeners run, so they see a blank form but can still read
        // newClientId and newClientName.
        setData(null);
        // Listeners run in the order added; in EasySellClientiPanel that is
        // RefreshPersFizicaListAction, then ShowPersFizicaListAction.
        for (PanelCallback listener : saveListeners) {
            listener.execute();
        }
    }
}
