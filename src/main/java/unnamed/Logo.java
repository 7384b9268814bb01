/*
 * Wraps an ImageIcon loaded from a URL; load logs a warning and returns null for a null URL, so
 * callers must check for null.
 */
package unnamed;

import java.net.URL;
import javax.swing.ImageIcon;

public class Logo {

    public final ImageIcon icon;

    private Logo(ImageIcon icon) {
        this.icon = icon;
    }

    public static Logo load(URL image) {
        if (image == null) {
            ErrorLogger.logWarning(Logo.class, "logo lipsa");
            return null;
        }
        return new Logo(new ImageIcon(image));
    }
}
