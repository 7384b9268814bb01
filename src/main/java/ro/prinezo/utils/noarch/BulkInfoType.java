package ro.prinezo.utils.noarch;

/** The kind of a line of an import's log. */
public enum BulkInfoType {
    INFO, ERROR
}
