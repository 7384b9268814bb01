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

    AddDelegateListener(AddDelegateDialog owner, ClientPersJuridica cfc, JComboBox delegates, JDialog parentDialog) {
        this.owner = owner;
        this.juridica = cfc;
        this.combo = delegates;
        this.dialog = parentDialog;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        ClientService cm0 = ClientService.getInstance();
        ClientService cm = cm0;

        String str1 = this.owner.nume.getText();
        String str2 = this.owner.prenume.getText();
        String str3 = this.owner.cnp.getText();
        String str4 = this.owner.numar.getText();
        String str5 = this.owner.serie.getText();
        String str6 = this.owner.sectia.getText();
        Date d1 = new Date();
        Date d2 = new Date();
        int idCard = cm0.createIdentityCard(str5, str3, str4, str6, d1, d2);
        ClientPersFizica clientDeIntroducere = new ClientPersFizica();
        clientDeIntroducere.setLastname(str1);
        clientDeIntroducere.setFirstname(str2);
        clientDeIntroducere.setIdBuletin(idCard);
        clientDeIntroducere.setIdPersJuridica(this.juridica.getId());
        cm.savePerson(clientDeIntroducere, "pers_juridice_groups_delegat");

        Vector v = InvoiceLogic.getInstance().getDelegates(this.juridica.getId());
        LoggerFactory$1.replaceItemsForCombo(this.combo, v, false);
        this.owner.dispose();
        if (this.dialog != null) {
            this.dialog.setVisible(true);
        }
    }
}
