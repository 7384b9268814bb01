/*
 * Contract for validating a license bean and reading what it grants: applications, modules and
 * hardware ids as name-value lists, plus the major version.
 */
package unnamed;

import java.util.Vector;

import ro.prinezo.licensing.noarch.beans.LicenseBean;

public interface LicenseReader
{
  public abstract boolean validate(LicenseBean licenseBean);
  
  public abstract Vector<NameValue> getApplications();
  
  public abstract Vector<NameValue> getModules();
  
  public abstract Vector<NameValue> getHardwareIds();
  
  public abstract Integer getMajorVersion();
}
