package ro.prinezo.utils.noarch;

/**
 * Marker interface with no methods.
 */
public interface ExportedByXml {
}
