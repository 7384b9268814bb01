package unnamed;

import javax.swing.Icon;

/** What the main window's notification icon shows: an icon and its text. */
public class NotificationIcon {

    public final Icon icon;
    public final String text;

    public NotificationIcon(Icon icon, String text) {
        this.icon = icon;
        this.text = text;
    }
}
