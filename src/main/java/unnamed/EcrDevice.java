package unnamed;

import java.util.Properties;

// A fiscal cash register of conf/ecr.properties: its id, its name, the payment type it takes and its driver.
public class EcrDevice {

    public int id;
    public String label;
    public String ecrMapping;
    // The device's keys of conf/ecr.properties, without the "device.<id>." prefix.
    public Properties properties;
    public EcrDriver driver;
}
