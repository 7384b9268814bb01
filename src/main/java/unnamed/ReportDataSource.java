package unnamed;

import java.util.Hashtable;

/** What the text report of a report panel prints (EFacturaService.buildReport). */
public interface ReportDataSource {

    int getColumnCount();

    /** The column's width, in shares of the line. */
    int getColumnSpan(int column);

    String getColumnName(int column);

    /** The column's text in the footer line (the totals). */
    String getFooterValue(int column);

    String getTitle();

    /** The criteria printed under the title, name to value. */
    Hashtable getColumnFormats();

    default boolean isEditable() {
        return false;
    }

    String getCellValue(Object row, int column);
}
