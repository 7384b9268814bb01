/*
 * Callback that receives a map from company fields to their string values.
 */
package unnamed;

import java.util.Map;

public interface CompanyFieldsCallback
{
    public void accept(Map<CompanyField, String> map);
}
