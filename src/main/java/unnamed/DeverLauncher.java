/*
 * Starts the application. configure loads the modules under MODULE_PACKAGE and starts a
 * serial-port reader thread when accesPort is set. Unless StringUtils.daemon is on, it then shows
 * the main frame and asks for a login. login loops on a dialog until a code authenticates or the
 * dialog is cancelled, and it stores the user in both AppConstants.loginUser and
 * AdministrationPanel.currentUser.
 */
package unnamed;

import com.j256.ormlite.logger.LoggerFactory$1;
import java.util.Hashtable;
import javax.swing.JFrame;
import ro.ixsanix.utils.users.gui.AdministrationPanel;

public final class DeverLauncher extends AppLauncher {

    public static final String MODULE_PACKAGE = "ro.ixsanix.restaurant.modules.";

    public DeverLauncher(String[] args) {
        super(args);
    }

    @Override
    public void configure(String[] args, ConfigService configService) {
        loadModules(args, MODULE_PACKAGE, "efactura,onlineshopimportinvoice", new Hashtable());
        if (!configService.getValue("accesPort", "").trim().isEmpty()) { // the Soyal card readers (conf/settings.properties)
            // The reader thread gets the trimmed port and the raw accesReaders and
            // accesSubscriptions settings.
            new SerialPortReaderThread(configService.getValue("accesPort", "").trim(), configService.getValue("accesReaders", ""), configService.getValue("accesSubscriptions", "")).start();
        }
        if (!StringUtils.daemon) {
            JFrame frame = AppConstants.mainFrame;
            frame.setTitle("Dever - " + AmountFormatter.pcName);
            if (logoIcon != null) {
                frame.setIconImage(logoIcon.icon.getImage());
            }
            frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
            frame.setSize(1024, 768);
            frame.setVisible(true);
            login();
        }
    }

    // the user of the session, asked until a user of utilizatori is given; cancelled: no user
    public static void login() {
        while (true) {
            LoginDialog dialog = new LoginDialog(null, Messages.login, Messages.nuPotContinua, Messages.functieNeimplementata);
            dialog.setVisible(true);
            // A null code means the dialog was closed without one, and the session then has no
            // user.
            if (dialog.codAutentificare == null) {
                return;
            }
            // The code is passed as the third argument with an empty second one, and a null result
            // means it matched no user.
            AppUser user = AuthService.getInstance().authenticate(null, "", dialog.codAutentificare, 0, true);
            if (user != null) {
                AppConstants.loginUser = user.user;
                AdministrationPanel.currentUser = user;
                return;
            }
            // After a wrong code the error is shown and the loop asks again, with no limit on
            // tries.
            LoggerFactory$1.errorDialog(AppConstants.mainFrame, Messages.utilizatorSauParolaIncorecta, Messages.login);
        }
    }

    public static void main(String[] args) {
        new DeverLauncher(args);
    }
}
