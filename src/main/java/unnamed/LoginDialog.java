/*
 * Modal login dialog, owned by AppConstants.mainFrame, that asks for an authentication code. OK
 * copies the typed code into codAutentificare and closes the dialog. Cancel or closing the window
 * leaves it null. Card only shows an error dialog with the unavailable message and keeps the
 * dialog open. Because the dialog is modal, setVisible(true) blocks until it is disposed, so
 * codAutentificare can be read right after that call.
 */
package unnamed;

import com.j256.ormlite.logger.LoggerFactory$1;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.SwingConstants;

public class LoginDialog extends JDialog {

    public String codAutentificare;

    final JPasswordField code = new JPasswordField(15);

    public LoginDialog(String user, String title, String errorTitle, String unavailableMessage) {
        // A null or empty title falls back to Messages.login.
        super(AppConstants.mainFrame, title == null || title.isEmpty() ? Messages.login : title, true);
        JPanel fields = new JPanel(new GridLayout(0, 1, 4, 4));
        // The user label is added only when a non-empty user is given, so the grid gets one row
        // fewer otherwise.
        if (user != null && !user.isEmpty()) {
            fields.add(new JLabel(user, SwingConstants.CENTER));
        }
        fields.add(new JLabel("Cod autentificare"));
        fields.add(code);
        JButton ok = new JButton("OK");
        ok.addActionListener(e -> {
            codAutentificare = new String(code.getPassword());
            dispose();
        });
        // Enter in the code field clicks OK, so the code is stored exactly as with a mouse click.
        code.addActionListener(e -> ok.doClick());
        JButton card = new JButton("Card");
        card.addActionListener(e -> LoggerFactory$1.errorDialog(this, unavailableMessage, errorTitle));
        JButton cancel = new JButton(Messages.renunta);
        cancel.addActionListener(e -> dispose());
        JPanel buttons = new JPanel();
        buttons.add(ok);
        buttons.add(card);
        buttons.add(cancel);
        getContentPane().add(fields, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        getRootPane().setDefaultButton(ok);
        pack();
        setLocationRelativeTo(getOwner());
    }
}
