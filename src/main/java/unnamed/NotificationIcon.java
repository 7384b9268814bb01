/*
 * Immutable pair of an icon and its text, used as a notification payload.
 */
package unnamed;

import javax.swing.Icon;

public class NotificationIcon {

    public final Icon icon;
    public final String text;

    public NotificationIcon(Icon icon, String text) {
        this.icon = icon;
        this.text = text;
    }
}
