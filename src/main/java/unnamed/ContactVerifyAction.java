/*
 * Starts contact verification for the company panel by passing the email and mobile phone text
 * from the panel's fields, with the panel's company id, to ContactVerifier.verify, using parent as
 * the owner of any dialog.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.clienti.gui.PersJuridicaAddEditPanel;

public final class ContactVerifyAction implements ActionListener {
    private PersJuridicaAddEditPanel panel;
    private Component parent;
    
    public ContactVerifyAction(PersJuridicaAddEditPanel panel, Component parent) {
        this.panel = panel;
        this.parent = parent;
    }
    @Override
    public final void actionPerformed(ActionEvent e) {
        // The field values are read on each click, not when the action is built, so edits made
        // after construction are included.
        ContactVerifier.verify(parent,
                               PersJuridicaAddEditPanel.getFields(panel).emailField.getText(),
                               PersJuridicaAddEditPanel.getFields(panel).telMobilField.getText(),
                               PersJuridicaAddEditPanel.getCompanyId(panel));
    }
}
