package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.Vector;

// The workstation's fiscal cash registers, from conf/ecr.properties: devices (ids), defaultDevice, and for each id
// device.<id>.label, .ecrMapping, .driver (an EcrDriver class) and the driver's own keys, which it is configured with.
public class EcrManager {

    public static final String FILE = "conf/ecr.properties";

    private final Vector<EcrDevice> devices = new Vector<>();
    private int defaultDeviceId = -1;

    /**
     * A missing file leaves no devices and a default id of -1, so getDefaultDevice returns null.
     */
    public EcrManager(String file) {
        Properties p = new Properties();
        if (new File(file).isFile()) {
            try (InputStream in = new FileInputStream(file)) {
                p.load(in);
            } catch (IOException e) {
                ErrorLogger.error(this, e);
            }
        }
        for (String id : p.getProperty("devices", "").split(",")) {
            if (!id.trim().isEmpty()) {
                // An id that is not an integer throws NumberFormatException out of the
                // constructor.
                addDevice(Integer.parseInt(id.trim()), p);
            }
        }
        // Without defaultDevice, the first device that loaded is the default. A named id whose
        // device failed to load also makes getDefaultDevice return null.
        defaultDeviceId = Integer.parseInt(p.getProperty("defaultDevice", devices.isEmpty() ? "-1" : "" + devices.get(0).id).trim());
    }

    private void addDevice(int id, Properties p) {
        String prefix = "device." + id + ".";
        Properties own = new Properties();
        for (String key : p.stringPropertyNames()) {
            if (key.startsWith(prefix)) {
                // Keys lose their prefix and values are trimmed, so device.3.label becomes label.
                own.setProperty(key.substring(prefix.length()), p.getProperty(key).trim());
            }
        }
        EcrDevice device = DatecsDriver.class.getName().equals(own.getProperty("driver")) ? new DatecsDevice(id, own) : new EcrDevice();
        device.id = id;
        device.label = own.getProperty("label", "Numerar");
        device.ecrMapping = own.getProperty("ecrMapping", "");
        device.properties = own;
        try {
            // A driver that cannot be created or configured, including a missing driver key, is
            // logged and its device left out. A device that only fails to connect is still kept.
            device.driver = (EcrDriver) Class.forName(own.getProperty("driver")).getDeclaredConstructor().newInstance();
            device.driver.configure(own);
            if (!device.driver.connect()) {
                ErrorLogger.warn(this, "Casa de marcat " + id + " nu s-a conectat");
            }
            devices.add(device);
        } catch (ReflectiveOperationException | RuntimeException e) {
            ErrorLogger.error(this, e);
        }
    }

    // The device of that id; null when conf/ecr.properties has none.
    public EcrDevice getDevice(int id) {
        for (EcrDevice device : devices) {
            if (device.id == id) {
                return device;
            }
        }
        return null;
    }

    public EcrDevice getDefaultDevice() {
        return getDevice(defaultDeviceId);
    }
}
