/*
 * Result enum that holds exactly one constant.
 */
package unnamed;

public enum BonResult {
    BON_SELLED_NORMALLY
}
