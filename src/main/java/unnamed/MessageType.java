/*
 * Enum with the single constant nuPotContinua.
 */
package unnamed;

public enum MessageType {
    nuPotContinua
}
