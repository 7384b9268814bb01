/*
 * Builds a non-modal form for adding a delegate to a legal-entity client, with fields for name,
 * first name, CNP, ID series, ID number and section, and Add and Cancel buttons. The dialog owns
 * the six text fields, and AddDelegateListener reads them when Add is clicked. Opening the dialog
 * swaps visibility: the constructor hides the parent dialog. Either button listener disposes this
 * dialog and shows the parent again.
 */
package unnamed;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;

import ro.ixsanix.clienti.ClientPersJuridica;

public final class AddDelegateDialog extends JDialog {
    /**
     * Package-private so AddDelegateListener can read the entered text at click time. Each field
     * is created in the constructor before any listener can fire.
     */
    JTextField nume;
    JTextField prenume;
    JTextField serie;
    JTextField numar;
    JTextField cnp;
    JTextField sectia;

    public AddDelegateDialog(Component c, JDialog parentDialog, JFrame frame, ClientPersJuridica company, JComboBox delegates) {
        super(frame, "Adaugare delegat", false);
        this.setLayout(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = new Insets(2, 2, 2, 2);
        gbc.weightx = 1.0D;
        gbc.weighty = 1.0D;
        gbc.gridheight = 1;
        gbc.gridwidth = 1;
        gbc.anchor = GridBagConstraints.CENTER;
        JButton cancel = new JButton("Cancel");
        JButton addDelegate = new JButton("Add");
        // Each row advances gridy, with the label at gridx 0 and its field at gridx 1. The Add and
        // Cancel buttons share the last row.
        gbc.gridx = 0;
        gbc.gridy = 0;
        this.getContentPane().add(new JLabel("Nume"), gbc);
        ++gbc.gridx;
        this.nume = new JTextField(10);
        this.getContentPane().add(this.nume, gbc);
        ++gbc.gridy;
        gbc.gridx = 0;
        this.getContentPane().add(new JLabel("Prenume"), gbc);
        ++gbc.gridx;
        this.prenume = new JTextField(10);
        this.getContentPane().add(this.prenume, gbc);
        ++gbc.gridy;
        gbc.gridx = 0;
        this.getContentPane().add(new JLabel("CNP"), gbc);
        ++gbc.gridx;
        this.cnp = new JTextField(10);
        this.getContentPane().add(this.cnp, gbc);
        ++gbc.gridy;
        gbc.gridx = 0;
        this.getContentPane().add(new JLabel("Serie"), gbc);
        ++gbc.gridx;
        this.serie = new JTextField(10);
        this.getContentPane().add(this.serie, gbc);
        ++gbc.gridy;
        gbc.gridx = 0;
        this.getContentPane().add(new JLabel("Numar"), gbc);
        ++gbc.gridx;
        this.numar = new JTextField(10);
        this.getContentPane().add(this.numar, gbc);
        ++gbc.gridy;
        gbc.gridx = 0;
        this.getContentPane().add(new JLabel("Sectia"), gbc);
        ++gbc.gridx;
        this.sectia = new JTextField(10);
        this.getContentPane().add(this.sectia, gbc);
        ++gbc.gridy;
        gbc.gridx = 0;
        addDelegate.addActionListener(new AddDelegateListener(this, company, delegates, parentDialog));
        this.getContentPane().add(addDelegate, gbc);
        ++gbc.gridx;
        cancel.addActionListener(new CancelDelegateListener(this, parentDialog));
        this.getContentPane().add(cancel, gbc);
        // pack must run before the size is read, so w and h hold the preferred layout size.
        this.pack();
        int w = this.getWidth();
        int h = this.getHeight();
        int x = 0;
        int y = 0;
        if (c != null) {
            int pw = c.getWidth();
            int ph = c.getHeight();
            // This places the dialog toward the parent's lower right rather than centring it. With
            // the parent at x 100, width 500 and a dialog width of 200, x = 100 + 300 / 1.1 = 372.
            x = (int)((double)c.getX() + (double)(pw - w) / 1.1D);
            y = (int)((double)c.getY() + (double)(ph - h) / 1.1D);
        }

        // A dialog larger than a parent sitting at the screen edge gives a negative offset, so
        // both coordinates are clamped to 0.
        if (x < 0) {
            x = 0;
        }

        if (y < 0) {
            y = 0;
        }

        this.setBounds(x, y, w, h);
        // Hides the caller's dialog while this one is open; the button listeners show it again.
        if (parentDialog != null) {
            parentDialog.setVisible(false);
        }

        this.setVisible(true);
    }
}
