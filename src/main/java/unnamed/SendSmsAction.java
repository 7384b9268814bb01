/*
 * Sends one SMS text to the contacts selected in a PersJuridicaReport. After checking that
 * something is selected, it asks for the text and builds the recipient list through ClientService.
 * It then asks for confirmation, showing the text and the number of recipients. Only then does it
 * pass both to the registry's SMS sender.
 */
package unnamed;

import com.j256.ormlite.logger.LoggerFactory$1;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JOptionPane;

import ro.ixsanix.clienti.gui.PersJuridicaReport;

final class SendSmsAction implements ActionListener {
    private PersJuridicaReportMouseListener owner;
    SendSmsAction(PersJuridicaReportMouseListener owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        if (PersJuridicaReport.getSelectedRows(owner.report).size() > 0) {
            String smsText = JOptionPane.showInputDialog(owner.parent,
                    "Textul mesajului", "Textul mesajului");
            // Cancel returns null and stops here; an empty text is not null and goes on to the
            // confirmation.
            if (smsText == null) {
                return;
            }
            // The confirmation shows the size of this recipient list, not the number of selected
            // rows.
            Vector recipients = ClientService.getInstance().getRecipients(null,
                    PersJuridicaReport.getSelectedRows(owner.report));
            if (LoggerFactory$1.confirmDialog(owner.parent, "Doriti sa trimiteti mesajul \"" +
                                              smsText + "\" la " +
                                              recipients.size() + " numere ",
                                              Messages.confirmare)) {
                ModuleRegistry.getInstance().smsSender.
                        send(smsText, recipients);
            }
        }
        else {
            // With no selection, no input dialog is shown.
            LoggerFactory$1.errorDialog(owner.parent,
                                                  "Nu ati selectat nimic",
                                                  Messages.nuPotContinua);
        }
    }
}
