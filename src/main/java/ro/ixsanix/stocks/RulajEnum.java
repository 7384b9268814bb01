/*
 * Enum with a single constant, NOT_SET, and no behaviour.
 */
package ro.ixsanix.stocks;

public enum RulajEnum {
    NOT_SET
}
