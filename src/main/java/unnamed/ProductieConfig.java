/*
 * Reads the production settings from ConfigService once, in the constructor, so later config
 * changes apply only to a new instance.
 */
package unnamed;

// The production's settings: productieExpiryStrategy (an ExpiryStrategy, MANUAL by default), productieSingleInputLot.
public class ProductieConfig {

    private final ExpiryStrategy expiryDateStrategy;

    private final boolean singleInputLot;

    public ProductieConfig() {
        ConfigService config = ConfigService.getInstance();
        ExpiryStrategy strategy;
        try {
            // The stored value is trimmed and upper-cased before it is matched to an
            // ExpiryStrategy constant, so " manual " works; any unknown name falls back to MANUAL
            // rather than failing.
            strategy = ExpiryStrategy.valueOf(config.getValue("productieExpiryStrategy", "MANUAL").trim().toUpperCase());
        } catch (IllegalArgumentException e) {
            strategy = ExpiryStrategy.MANUAL;
        }
        expiryDateStrategy = strategy;
        // parseBoolean gives true only for "true" in any letter case, so anything else, a typo
        // included, means false.
        singleInputLot = Boolean.parseBoolean(config.getValue("productieSingleInputLot", "false").trim());
    }

    public ExpiryStrategy getExpiryDateStrategy() {
        return expiryDateStrategy;
    }

    public boolean isSingleInputLot() {
        return singleInputLot;
    }
}
