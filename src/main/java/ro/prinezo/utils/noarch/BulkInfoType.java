package ro.prinezo.utils.noarch;

/**
 * Enum of two constants, INFO and ERROR.
 */
public enum BulkInfoType {
    INFO, ERROR
}
