/*
 * A single no-argument, no-result action, usable as a lambda.
 */
package unnamed;

public interface PanelCallback {

    void execute();
}
