package unnamed;

/** Told how an invoice dialog ended: the result code, then asked to mark the order it invoiced. */
public interface ResultCallback {

    void setResultCode(int resultCode);

    void reportUnmarkedOrder();
}
