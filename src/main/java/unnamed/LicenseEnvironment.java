/*
 * Supplies the machine, product and user details that LicenseStore.createLicense copies into a
 * license request.
 */
package unnamed;

import java.util.Date;
import java.util.Vector;

public interface LicenseEnvironment {

    Date getCurrentDate();

    String getProductCode();

    String getProductEdition();

    String getHostName();

    String getHostVersion();

    String getHostId();

    String getHddId();

    int getSeatCount();

    String getDbMajorVersion();

    String getUserName();

    String getUserEmail();

    String getUserPhone();

    Vector<String> getExtraIds();
}
