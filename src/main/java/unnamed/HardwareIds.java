/*
 * Returns an identifier for the machine. On Windows it is the serial number from a wmic diskdrive
 * query; elsewhere it is the contents of the first readable machine-id file. An IOException is
 * thrown when none is found.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class HardwareIds {

    public static String getHddId() throws IOException {
        if (AmountFormatter.getOsName().toLowerCase().contains("windows")) {
            Process p = new ProcessBuilder("wmic", "diskdrive", "get", "SerialNumber").start();
            try (InputStream in = p.getInputStream()) {
                // Splitting on whitespace puts the "SerialNumber" header first, so index 1 holds
                // the first disk's serial.
                String[] lines = new String(in.readAllBytes(), StandardCharsets.UTF_8).trim().split("\\s+");
                if (lines.length > 1) {
                    return lines[1].trim();
                }
            }
            throw new IOException("no disk serial number");
        }
        // /etc/machine-id is tried before the copy under /var/lib/dbus.
        for (String f : new String[]{"/etc/machine-id", "/var/lib/dbus/machine-id"}) {
            if (Files.isReadable(Paths.get(f))) {
                return new String(Files.readAllBytes(Paths.get(f)), StandardCharsets.UTF_8).trim();
            }
        }
        throw new IOException("no machine id");
    }
}
