package ro.prinezo.utils.noarch;

/** Marks a bean the program exports to XML. */
public interface ExportedByXml {
}
