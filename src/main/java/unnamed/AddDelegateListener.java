package unnamed;

import com.j256.ormlite.logger.LoggerFactory$1;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;
import java.util.Date;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JDialog;

import ro.ixsanix.clienti.ClientPersJuridica;
import ro.ixsanix.utils.Client;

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
        try {
            cm0.getDelegateStore().insertDelegate(str5, str3, str4, str6, d1, d2);
            Client clientDeIntroducere = cm.createClient(str1, str2, "", 1, "", cm0.dbManager.getConnection().nextId(), -1, this.juridica.getIdPersJuridica(), "", "", "", "", "", "", "", "", new Date(), null, new Date(), "", 1);
            cm.saveClient(clientDeIntroducere, "4");
            cm0.dbManager.commitTransaction();
        } catch (Exception ex) {
            ErrorLogger.logError(cm0, ex);
            try {
                cm0.dbManager.rollbackTransaction();
            } catch (SQLException rollbackEx) {
                ErrorLogger.logError(cm0, rollbackEx);
            }
        } finally {
            cm0.dbManager.endTransaction();
        }

        Vector v = InvoiceLogic.getInstance().getDelegates(this.juridica.getIdPersJuridica());
        LoggerFactory$1.replaceItemsForCombo(this.combo, v, false);
        this.owner.dispose();
        if (this.dialog != null) {
            this.dialog.setVisible(true);
        }
    }
}
