/*
 * Enum with a single constant, Cash.
 */
package unnamed;

public enum PaymentMode {
    Cash
}
