/*
 * Enum of four strategy constants; it carries no fields or behaviour.
 */
package unnamed;

public enum ExpiryStrategy {
    PER_PRODUCT, INPUT_LOT, ZILE_EXPIRARE, MANUAL
}
