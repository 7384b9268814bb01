/*
 * Keeps one string per CompanyField in an EnumMap: setField replaces the earlier value, and
 * getField returns null for a field that was never set.
 */
package ro.ixsanix.utils.address;

import java.util.EnumMap;
import java.util.Map;
import unnamed.CompanyField;

public class StructuredAddress {

    private final Map<CompanyField, String> fields = new EnumMap<>(CompanyField.class);

    public void setField(CompanyField field, String value) {
        fields.put(field, value);
    }

    public String getField(CompanyField field) {
        return fields.get(field);
    }
}
