/*
 * Two states of a production process: NEW and SAVED.
 */
package ro.ixsanix.utils.productieprocess;

public enum ProductieProcessState {
    NEW, SAVED
}
