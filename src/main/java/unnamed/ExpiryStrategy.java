package unnamed;

/**
 * How a production's output gets its expiry date: from the product's property ZileExpirare (days, or INPUT_LOT),
 * the input lot's expiry, the ZileExpirare days only, or asked each time (MANUAL).
 */
public enum ExpiryStrategy {
    PER_PRODUCT, INPUT_LOT, ZILE_EXPIRARE, MANUAL
}
