/*
 * Supplies read-only cell values for a four-column table from a vector of ReportRow objects: name,
 * details and two amounts formatted through AmountFormatter. The layout matches
 * ClientiIncasariTableSpec.
 */
package unnamed;

import java.util.Vector;

public final class ReportTableModel implements RowDataSource {
    @Override
    public final void setValueAt(Object value, int row, int column, Vector rows) {
    }

    @Override
    public final boolean isCellEditable(int row, int column) {
        return false;
    }

    @Override
    public final Object getValueAt(int row, int column, Vector rows) {
        // row indexes the supplied vector directly, so it must be within range, and the element
        // must be a ReportRow.
        ReportRow reportRow = (ReportRow) rows.elementAt(row);
        switch (column) {
            case 0:
                return reportRow.name;
            case 1:
                return reportRow.details;
            case 2:
                return AmountFormatter.format(reportRow.firstAmount);
            case 3:
                return AmountFormatter.format(reportRow.secondAmount);
            default:
                return null;
        }
    }
}
