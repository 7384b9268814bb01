/*
 * Checked exception carrying only a message text and no cause.
 */
package unnamed;

public class ModuleException extends Exception {

    public ModuleException(String message) {
        super(message);
    }
}
