/*
 * Supplies machine and product details for creating a new license: product and host fields are
 * read from the Settings singleton on each call, the disk id comes from the vector given at
 * construction, and the user contact fields are blank.
 */
package unnamed;

import java.util.Date;
import java.util.Vector;

final class LicenseInfoAdapter implements LicenseEnvironment {
  private Vector _hddIds;

  LicenseInfoAdapter(Vector hddIds) {
    _hddIds = hddIds;
  }

  @Override
  public final Date getCurrentDate() {
    return new Date();
  }

  @Override
  public final String getProductCode() {
    return Settings.getInstance().productCode;
  }

  @Override
  public final String getProductEdition() {
    return Settings.getInstance().productEdition;
  }

  @Override
  public final String getHostName() {
    return Settings.getInstance().hostName;
  }

  @Override
  public final String getHostVersion() {
    return Settings.getInstance().hostVersion;
  }

  @Override
  public final String getHostId() {
    return Settings.getInstance().hostId;
  }

  @Override
  public final String getHddId() {
    // Only the first entry is used; an empty vector makes this call throw.
    return ((String) _hddIds.get(0));
  }

  @Override
  public final int getSeatCount() {
    return 1;
  }

  @Override
  public final String getDbMajorVersion() {
    // The version is turned into text by concatenation, so a null major version becomes the text
    // null.
    return "" + DbVersion.getMajorVersion();
  }

  @Override
  public final String getUserName() {
    return "";
  }

  @Override
  public final String getUserEmail() {
    return "";
  }

  @Override
  public final String getUserPhone() {
    return "";
  }

  @Override
  public final Vector<String> getExtraIds() {
    Vector v = new Vector();
    return v;
  }
}
