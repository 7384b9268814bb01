/*
 * Builds and reads license beans. createLicense fills the common attributes from the configured
 * CUI, the LicenseEnvironment and the path identifier, and adds one Licenta_App entry with the
 * disk id, seat count and database version. getAttribute reads a field of the first entry of a
 * type, and updateStoredValue changes it. The remaining checks validate entered text as an
 * integer, a non-blank value or a JSON-array exclusion list.
 */
package unnamed;

import com.google.gson.JsonParser;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import ro.prinezo.licensing.noarch.beans.LicenseBean;

public class LicenseStore {

    public static final DateFormat dateFormat = DateFormats2.dateFormat;

    /**
     * Returns the first entry of the type, or null when the type is missing or has no entries.
     */
    private static Map<String, String> entry(LicenseBean bean, String type) {
        List<Map<String, String>> entries = bean.getAttributes().get(type);
        return entries == null || entries.isEmpty() ? null : entries.get(0);
    }

    public static String getAttribute(LicenseBean bean, String type, String field) {
        Map<String, String> entry = entry(bean, type);
        return entry == null ? null : entry.get(field);
    }

    /**
     * Changes the entry in place, so the bean itself is updated; false means there was no entry to
     * change.
     */
    public static boolean updateStoredValue(LicenseBean bean, String type, String field, String value) {
        Map<String, String> entry = entry(bean, type);
        if (entry == null) {
            return false;
        }
        entry.put(field, value);
        return true;
    }

    public static LicenseBean createLicense(LicenseEnvironment env, Identifiable path) {
        LicenseBean bean = new LicenseBean();
        Map<String, String> common = bean.getCommonAttr();
        common.put("cui", ConfigService.getInstance().getValue(ConfigKey.cui.name(), ""));
        common.put("productCode", env.getProductCode());
        common.put("productEdition", env.getProductEdition());
        common.put("hostName", env.getHostName());
        common.put("hostVersion", env.getHostVersion());
        common.put("hostId", env.getHostId());
        common.put("userName", env.getUserName());
        common.put("userEmail", env.getUserEmail());
        common.put("userPhone", env.getUserPhone());
        // Extra ids are joined with commas, so ids a and b give "a,b".
        common.put("extraIds", String.join(",", env.getExtraIds()));
        common.put("path", path.getIdentifier());
        common.put("requestDate", dateFormat.format(env.getCurrentDate()));
        Map<String, String> app = new LinkedHashMap<>();
        app.put(HardwareIdType.hdd_id.name(), env.getHddId());
        app.put(HardwareIdType.sequence.name(), String.valueOf(env.getSeatCount()));
        app.put(HardwareIdType.main_version.name(), env.getDbMajorVersion());
        List<Map<String, String>> apps = new ArrayList<>();
        apps.add(app);
        // The app entry is stored as a one-element list, which entry reads back as the first
        // element.
        bean.getAttributes().put(LicenseAppType.Licenta_App.name(), apps);
        return bean;
    }

    public static String getCui(LicenseBean bean) {
        return bean.getCommonAttr().get("cui");
    }

    public static boolean isValidInteger(String s) {
        // Accepts an optional minus sign and digits after trimming: " -12 " passes, while "1.5"
        // and "" fail.
        return s != null && s.trim().matches("-?\\d+");
    }

    public static boolean isNotBlank(String s) {
        return s != null && !s.trim().isEmpty();
    }

    public static boolean isValidExclude(String s) {
        // Null or blank text means no exclusions and counts as valid.
        if (!isNotBlank(s)) {
            return true;
        }
        try {
            return JsonParser.parseString(s).isJsonArray();
        } catch (RuntimeException e) {
            return false;
        }
    }
}
