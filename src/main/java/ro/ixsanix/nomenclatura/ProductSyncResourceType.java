/*
 * The kinds of product sync resource; PARTNER_NAME is the only one.
 */
package ro.ixsanix.nomenclatura;

public enum ProductSyncResourceType {
    PARTNER_NAME
}
