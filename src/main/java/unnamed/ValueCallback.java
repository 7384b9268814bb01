package unnamed;

/** Called with the value chosen in another screen. */
public interface ValueCallback {

    void onSelect(Object value);

    void onSelectWithParams(Object value, Object relatedValue, int adjust);
}
