package unnamed;

import java.util.Date;
import java.util.Vector;

/** What a licence request says about this installation. */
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
