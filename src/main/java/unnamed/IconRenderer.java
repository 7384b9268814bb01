/*
 * Copies a NotificationIcon's icon onto a label and sets its text as the tooltip.
 */
package unnamed;

import javax.swing.JLabel;

public class IconRenderer {

    public static void render(NotificationIcon notification, JLabel label) {
        label.setIcon(notification.icon);
        label.setToolTipText(notification.text);
    }
}
