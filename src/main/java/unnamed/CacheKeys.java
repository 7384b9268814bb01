package unnamed;

/**
 * The six lookup kinds that Cache.find switches on, each picking which service call answers.
 */
public enum CacheKeys {
    CLIENTS, CLIENT_CNP, PRODUCTS, CATEGORIES, VAT_RATES, NIR_SUPPLIER_ITEMS
}
