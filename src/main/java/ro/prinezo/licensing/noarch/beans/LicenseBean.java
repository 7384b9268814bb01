/*
 * Licence holder with common attributes as an ordered string map and named attribute groups, each
 * a list of string maps. The getters return the live maps, so callers fill them in place.
 */
package ro.prinezo.licensing.noarch.beans;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LicenseBean {

    private Map<String, String> commonAttr = new LinkedHashMap<>();
    private Map<String, List<Map<String, String>>> attributes = new LinkedHashMap<>();

    public Map<String, String> getCommonAttr() {
        return commonAttr;
    }

    public Map<String, List<Map<String, String>>> getAttributes() {
        return attributes;
    }
}
