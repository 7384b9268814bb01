/*
 * Declares the public class ResidentModeHandler, which has no members.
 */
package unnamed;

public class ResidentModeHandler {
}
