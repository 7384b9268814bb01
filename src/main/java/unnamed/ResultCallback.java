/*
 * A callback interface with two methods: one takes an integer result code and the other takes no
 * arguments.
 */
package unnamed;

public interface ResultCallback {

    void setResultCode(int resultCode);

    void reportUnmarkedOrder();
}
