/*
 * All values are read once into final fields. URLs are trimmed, and a poll period that cannot be
 * parsed, or is not positive, falls back to 10 minutes. load returns null both when the file is
 * missing and when it cannot be read.
 */
package ro.ixsanix.restaurant.modules.efactura;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import unnamed.ErrorLogger;

// The e-Factura gateway's addresses (upload, status) and the status poll's period, kept in conf/efactura.properties.
public class EFacturaServiceConfiguration {

    private static final String FILE = "conf/efactura.properties";

    private final String uploadUrl;

    private final String statusUrl;

    private final int statusPollMinutes;

    private EFacturaServiceConfiguration(Properties values) {
        // A missing key gives an empty URL, not null.
        uploadUrl = values.getProperty("uploadUrl", "").trim();
        statusUrl = values.getProperty("statusUrl", "").trim();
        int minutes = 10;
        try {
            // "0" or "-5" parse and are then replaced by 10 at the next step; "abc" is logged and
            // leaves 10.
            minutes = Integer.parseInt(values.getProperty("statusPollMinutes", "10").trim());
        } catch (NumberFormatException e) {
            ErrorLogger.logError(EFacturaServiceConfiguration.class, "statusPollMinutes : " + e.getMessage());
        }
        statusPollMinutes = minutes > 0 ? minutes : 10;
    }

    // The configuration of conf/efactura.properties; null when the file is missing (e-Factura not configured).
    public static EFacturaServiceConfiguration load() {
        File file = new File(FILE);
        // A directory at this path is treated the same as a missing file.
        if (!file.isFile()) {
            return null;
        }
        Properties values = new Properties();
        try (InputStream in = new FileInputStream(file)) {
            values.load(in);
        } catch (IOException e) {
            ErrorLogger.logException(EFacturaServiceConfiguration.class, e);
            return null;
        }
        return new EFacturaServiceConfiguration(values);
    }

    public String getUploadUrl() {
        return uploadUrl;
    }

    public String getStatusUrl() {
        return statusUrl;
    }

    /**
     * Package-private; Module reads it to set the timer period.
     */
    int getStatusPollMinutes() {
        return statusPollMinutes;
    }
}
