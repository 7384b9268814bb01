/*
 * Closes the delegate dialog without saving anything. It then shows the parent dialog again, if
 * one was given, since AddDelegateDialog hid it on opening.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;

final class CancelDelegateListener implements ActionListener {
    private JDialog dialog;

    private AddDelegateDialog owner;

    CancelDelegateListener(AddDelegateDialog owner, JDialog parentDialog) {
        this.owner = owner;
        this.dialog = parentDialog;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        this.owner.dispose();
        if (this.dialog != null) {
            this.dialog.setVisible(true);
        }

    }
}
