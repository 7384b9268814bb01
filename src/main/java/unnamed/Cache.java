/*
 * Lazily created singleton that turns a lookup kind plus a key into a call on ClientService or
 * ProductService. It keeps nothing between calls, so each find asks the service again.
 */
package unnamed;

import ro.ixsanix.clienti.ClientPersFizica;

public class Cache {

    private static Cache instance;

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized Cache getInstance() {
        if (instance == null) {
            instance = new Cache();
        }
        return instance;
    }

    // The thing of that kind under that key (an id; a person for CLIENT_CNP), or null.
    public Object find(CacheKeys kind, Object key) {
        // Keys are Integer ids for every kind except CLIENT_CNP, where the key must be a
        // ClientPersFizica. NIR_SUPPLIER_ITEMS falls to the default getDepot branch.
        switch (kind) {
        case CLIENTS:
            return ClientService.getInstance().findClientById((Integer) key);
        case CLIENT_CNP:
            return ((ClientPersFizica) key).getCnp();
        case PRODUCTS:
            return ProductService.getInstance().getProduct((Integer) key);
        case CATEGORIES:
            return ProductService.getInstance().getCategory((Integer) key);
        case VAT_RATES:
            return ProductService.getInstance().getVatRate((Integer) key);
        default:
            return ProductService.getInstance().getDepot((Integer) key);
        }
    }
}
