/*
 * Supplies a printable report's columns, spans, headers, footers, title, criteria and cells;
 * isEditable returns false unless an implementation overrides it.
 */
package unnamed;

import java.util.Hashtable;

public interface ReportDataSource {

    int getColumnCount();

    int getColumnSpan(int column);

    String getColumnName(int column);

    String getFooterValue(int column);

    String getTitle();

    Hashtable getPrintCriteria();

    default boolean isEditable() {
        return false;
    }

    String getCellValue(Object row, int column);
}
