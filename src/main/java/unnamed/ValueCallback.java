/*
 * Callback for a selected value, either alone or with a related value and an int argument.
 */
package unnamed;

public interface ValueCallback {

    void onSelect(Object value);

    void onSelectWithParams(Object value, Object relatedValue, int adjust);
}
