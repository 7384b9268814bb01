/*
 * Saves a new delegate person for a company when Add is pressed, then refreshes the company's
 * delegate combo box. The identity card is created first, and its returned id is stored on the
 * ClientPersFizica before the person is saved under the delegate group name. The delegates are
 * reloaded only after that save, so the new entry appears in the refreshed list.
 */
package unnamed;

import com.j256.ormlite.logger.LoggerFactory$1;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JDialog;

import ro.ixsanix.clienti.ClientPersFizica;
import ro.ixsanix.clienti.ClientPersJuridica;

final class AddDelegateListener implements ActionListener {
    private ClientPersJuridica juridica;
    private JComboBox combo;
    private JDialog dialog;

    private AddDelegateDialog owner;

    AddDelegateListener(AddDelegateDialog owner, ClientPersJuridica company, JComboBox delegates, JDialog parentDialog) {
        this.owner = owner;
        this.juridica = company;
        this.combo = delegates;
        this.dialog = parentDialog;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        ClientService service = ClientService.getInstance();

        String lastName = this.owner.nume.getText();
        String firstName = this.owner.prenume.getText();
        String cnp = this.owner.cnp.getText();
        String number = this.owner.numar.getText();
        String series = this.owner.serie.getText();
        String section = this.owner.sectia.getText();
        // The issue and expiry dates are both set to the moment of the click.
        Date issued = new Date();
        Date expires = new Date();
        int idCard = service.createIdentityCard(series, cnp, number, section, issued, expires);
        ClientPersFizica clientDeIntroducere = new ClientPersFizica();
        clientDeIntroducere.setLastname(lastName);
        clientDeIntroducere.setFirstname(firstName);
        clientDeIntroducere.setIdBuletin(idCard);
        clientDeIntroducere.setIdPersJuridica(this.juridica.getId());
        service.savePerson(clientDeIntroducere, "pers_juridice_groups_delegat");

        Vector v = InvoiceLogic.getInstance().getDelegates(this.juridica.getId());
        LoggerFactory$1.replaceItemsForCombo(this.combo, v, false);
        // Disposing and then re-showing the parent matches CancelDelegateListener, so both buttons
        // end in the same visibility state.
        this.owner.dispose();
        if (this.dialog != null) {
            this.dialog.setVisible(true);
        }
    }
}
