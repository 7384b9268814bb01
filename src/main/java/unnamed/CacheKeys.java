package unnamed;

/** What Cache looks up. */
public enum CacheKeys {
    CLIENTS, CLIENT_CNP, PRODUCTS, CATEGORIES, VAT_RATES, NIR_SUPPLIER_ITEMS
}
