/*
 * Keeps the workstation's settings as string key/value pairs, loaded from a properties file once
 * when constructed and written back whole on every setValue. One shared instance comes from
 * getInstance; reads and writes synchronize on it, and the typed getters parse the string values
 * with fallbacks.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

// The workstation's settings, kept in conf/settings.properties.
public class ConfigService {

    public static final String FILE = "conf/settings.properties";

    private static ConfigService instance;

    private final Properties values = new Properties();
    private final File file;

    /**
     * A missing file leaves the settings empty; a read error is logged and whatever had loaded is
     * kept.
     */
    ConfigService(File file) {
        this.file = file;
        if (file.isFile()) {
            try (InputStream in = new FileInputStream(file)) {
                values.load(in);
            } catch (IOException e) {
                ErrorLogger.logException(this, e);
            }
        }
    }

    public static synchronized ConfigService getInstance() {
        if (instance == null) {
            instance = new ConfigService(new File(FILE));
        }
        return instance;
    }

    public synchronized String getValue(String key, String def) {
        return values.getProperty(key, def);
    }

    public String getProperty(String key, String def) {
        return getValue(key, def);
    }

    public synchronized void setValue(String key, String value) {
        values.setProperty(key, value);
        // Parent folders are created first so that the first save on a fresh install can open the
        // file; if writing fails, the value stays only in memory.
        file.getAbsoluteFile().getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            values.store(out, null);
        } catch (IOException e) {
            ErrorLogger.logException(this, e);
        }
    }

    public boolean getBoolean(String key) {
        // Only "true" in any case, after trimming, gives true; a missing key or any other value
        // gives false.
        return Boolean.parseBoolean(getValue(key, "false").trim());
    }

    public int getInt(String key) {
        return getInt(key, 0);
    }

    public int getInt(String key, int def) {
        try {
            // A missing key reads as "", which fails to parse and returns def, as does any
            // non-integer text.
            return Integer.parseInt(getValue(key, "").trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    // The settings whose keys start with the prefix, under their whole keys.
    public synchronized Properties getProperties(String prefix) {
        Properties p = new Properties();
        for (String key : values.stringPropertyNames()) {
            if (key.startsWith(prefix)) {
                p.setProperty(key, values.getProperty(key));
            }
        }
        return p;
    }

    public List<String> parseModuleNames(String modules) {
        List<String> names = new ArrayList<>();
        // For example " a, ,b " gives [a, b], and null gives an empty list.
        for (String name : (modules == null ? "" : modules).split(",")) {
            if (!name.trim().isEmpty()) {
                names.add(name.trim());
            }
        }
        return names;
    }
}
