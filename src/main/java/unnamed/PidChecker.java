/*
 * Holds one flag; when it is set, PidFileManager tolerates another running instance.
 */
package unnamed;

public class PidChecker {

    final boolean disabled;

    public PidChecker(boolean disabled) {
        this.disabled = disabled;
    }
}
