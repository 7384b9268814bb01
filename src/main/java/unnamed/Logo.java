package unnamed;

import java.net.URL;
import javax.swing.ImageIcon;

/** The logo of the main window (logo<-logo>.jpg on the classpath). */
public class Logo {

    public final ImageIcon icon;

    private Logo(ImageIcon icon) {
        this.icon = icon;
    }

    /** The logo, or null when the image is missing. */
    public static Logo load(URL image) {
        if (image == null) {
            ErrorLogger.logWarning(Logo.class, "logo lipsa");
            return null;
        }
        return new Logo(new ImageIcon(image));
    }
}
