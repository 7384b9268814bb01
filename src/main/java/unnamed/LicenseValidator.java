/*
 * Validates a license bean and fills lists that the reader methods expose afterwards. validate
 * first requires a parsable expiry date in the application section, then copies the common
 * attributes and collects the hardware id, the application and each well-formed module, pairing
 * applications and modules with that expiry date. It finally requires an integer major version and
 * shows an error dialog when it is missing. The getters hand out the live vectors, which keep
 * growing across repeated validate calls.
 */
package unnamed;

import com.j256.ormlite.logger.LoggerFactory$1;

import java.text.ParseException;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import ro.prinezo.licensing.noarch.beans.LicenseBean;

public class LicenseValidator
  implements LicenseReader
{
  private static final String tag = LicenseValidator.class.getSimpleName() + " : ";
  
  private Vector<NameValue> applications = new Vector();
  private Vector<NameValue> modules = new Vector();
  private Vector<NameValue> hardwareIds = new Vector();
  private Vector<NameValue> attributes = new Vector();
  /**
   * Stays null until validate finds an integer major version.
   */
  private Integer majorVersion = null;
  
  private Marker marker;
  
  public LicenseValidator(Marker marker)
  {
    this.marker = marker;
  }
  
  public final boolean validate(LicenseBean licenseBean)
  {
    String lastSessionDate = null;
    boolean ret = true;
    
    // An unparsable date returns false here before any list is touched; otherwise this date
    // becomes the value of every application and module entry.
    lastSessionDate = LicenseStore.getAttribute(licenseBean, LicenseAppType.Licenta_App.name(), HardwareIdType.data_expirare.name());
    try
    {
      LicenseStore.dateFormat.parse(lastSessionDate);
    } catch (ParseException e) {
      System.err.println(tag + "Error while parsing date from JSON : " + lastSessionDate);
      e.printStackTrace();
      return false;
    }
    // Lists are appended to and never cleared, so validating twice on one instance duplicates
    // every entry.
    addAttributes(licenseBean.getCommonAttr());
    parseLicenseEntries(licenseBean.getAttributes(), lastSessionDate);
    
    String hddId = LicenseStore.getAttribute(licenseBean, LicenseAppType.Licenta_App.name(), HardwareIdType.sequence.name());
    
    String clientName = LicenseStore.getAttribute(licenseBean, LicenseAppType.Licenta_App.name(), HardwareIdType.name.name());
    
    String majorVersion = LicenseStore.getAttribute(licenseBean, LicenseAppType.Licenta_App.name(), HardwareIdType.main_version.name());
    
    String eidValue = LicenseStore.getAttribute(licenseBean, LicenseAppType.Licenta_App.name(), HardwareIdType.hdd_id.name());
    
    String cuiEid = LicenseStore.getCui(licenseBean);
    if (cuiEid == null) {
      cuiEid = "CUI_NOT_SUPPORTED";
    }
    
    String licCNP = "CUI_NOT_SUPPORTED";
    if (!cuiEid.equalsIgnoreCase("CUI_NOT_SUPPORTED")) {
      licCNP = cuiEid.replaceAll("[^0-9]", "");
    }
    // For example main_version "3" sets majorVersion to 3 and returns true, while a non-integer
    // shows the dialog and returns false with the lists already filled.
    if (LicenseStore.isValidInteger(majorVersion)) {
      this.majorVersion = Integer.valueOf(Integer.valueOf(majorVersion).intValue());
    } else {
      LoggerFactory$1.errorDialog(AppConstants.mainFrame, "Fisier de licenta incorect! Lipseste majorVersion!", "Contactati distribuitorul!");
      ret = false;
    }
    return ret;
  }
  
  /**
   * Matches section names case-insensitively: the application section contributes only its first
   * entry, the module section every entry, and other sections are ignored.
   */
  private void parseLicenseEntries(Map<String, List<Map<String, String>>> attribs, String expirationDate) {
    for (String k : attribs.keySet()) {
      List<Map<String, String>> l = (List)attribs.get(k);
      
      if (k.equalsIgnoreCase(LicenseAppType.Licenta_App.name())) {
        // An empty application list makes get(0) throw IndexOutOfBoundsException, which validate
        // does not catch.
        Map<String, String> values = (Map)l.get(0);
        String hdd_id = (String)values.get(HardwareIdType.hdd_id.name());
        // Added even when hdd_id is absent, with a null value.
        this.hardwareIds.add(new NameValue("hdd1SerNumber", hdd_id));
        
        // The tip_aplicatie value becomes the application name with the expiry date as its value;
        // a blank one is reported to stderr and skipped.
        String lastSessionDate = (String)values.get(HardwareIdType.tip_aplicatie.name());
        if (!LicenseStore.isNotBlank(lastSessionDate)) {
          System.err.println(tag + "Client name null or empty!");
        } else {
          this.applications.add(new NameValue(lastSessionDate, expirationDate));
        }
        
      }
      else if (k.equalsIgnoreCase(LicenseAppType.Licenta_Module.name())) {
        // A module is kept only when nume is not blank and exclude passes
        // LicenseStore.isValidExclude; rejected entries are reported to stderr and skipped.
        for (Map<String, String> m : l) {
          String moduleName = (String)m.get(ModuleField.nume.name());
          String excludArrayString = (String)m.get(ModuleField.exclude.name());
          if (!LicenseStore.isNotBlank(moduleName)) {
            System.err.println(tag + "Invalid module entry! (" + m + ")");
          }
          else if (!LicenseStore.isValidExclude(excludArrayString)) {
            System.err.println(tag + "Invalid module exclude value! (" + moduleName + ")");
          } else {
            this.modules.add(new NameValue(moduleName, expirationDate));
          }
        }
      }
    }
  }
  
  /**
   * Each common attribute becomes one name-value entry, in the map's iteration order.
   */
  private void addAttributes(Map<String, String> m) {
    for (String k : m.keySet()) {
      String v = (String)m.get(k);
      
      this.attributes.add(new NameValue(k, v));
    }
  }
  
  /**
   * Returns the internal vector itself, so changes made by a caller show up in this validator.
   */
  public final Vector<NameValue> getApplications() {
    return this.applications;
  }
  
  public final Vector<NameValue> getModules()
  {
    return this.modules;
  }
  
  public final Vector<NameValue> getHardwareIds()
  {
    return this.hardwareIds;
  }
  

  public final Integer getMajorVersion()
  {
    return this.majorVersion;
  }
}
