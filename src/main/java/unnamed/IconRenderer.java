package unnamed;

import javax.swing.JLabel;

/** Shows a notification on the main window's label. */
public class IconRenderer {

    public static void render(NotificationIcon notification, JLabel label) {
        label.setIcon(notification.icon);
        label.setToolTipText(notification.text);
    }
}
