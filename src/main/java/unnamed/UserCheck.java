/*
 * Callback that answers a yes or no question through confirm.
 */
package unnamed;

public interface UserCheck {

    boolean confirm();
}
