/*
 * Reads one key from the XML properties file xmllauncher.xml in the given directory, reloading the
 * file on every call. A missing file, a read or parse error (which is logged) and an absent key
 * all return null. When required is set, a null result is also logged as an error naming the file
 * and the key.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class XmlValues {

    public static final String FILE = "xmllauncher.xml";

    // The value of key, or null; a missing required value is logged as an error.
    public static String read(String dir, boolean required, String key) {
        File file = new File(dir, FILE);
        String value = null;
        if (file.isFile()) {
            Properties p = new Properties();
            try (InputStream in = new FileInputStream(file)) {
                p.loadFromXML(in);
                value = p.getProperty(key);
            } catch (IOException e) {
                ErrorLogger.logException(XmlValues.class, e);
            }
        }
        if (value == null && required) {
            // Also logged when the file itself is missing, since value then stays null.
            ErrorLogger.logError(XmlValues.class, file + " : lipseste " + key);
        }
        return value;
    }
}
