package unnamed;

import java.util.Properties;

/** A fiscal cash register of conf/ecr.properties: its id, its name, the payment type it takes and its driver. */
public class EcrDevice {

    public int id;
    /** The device's name, also the name of the payment it takes. */
    public String label;
    /** The device's code of that payment (the tender), as its driver sends it. */
    public String ecrMapping;
    /** The device's keys of conf/ecr.properties, without the "device.<id>." prefix. */
    public Properties properties;
    public EcrDriver driver;
}
