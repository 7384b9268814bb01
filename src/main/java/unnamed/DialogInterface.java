/*
 * One method, close, for objects that can be told to close.
 */
package unnamed;

public interface DialogInterface {

    void close();
}
