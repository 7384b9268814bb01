/*
 * Supplies read-only cell values for a six-column table from a vector of LotRow objects: id, name,
 * code, details and two amounts formatted through AmountFormatter.
 */
package unnamed;

import java.util.Vector;

public final class LotTableModel implements RowDataSource {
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
        // must be a LotRow.
        LotRow lotRow = (LotRow) rows.elementAt(row);
        switch (column) {
            case 0:
                return lotRow.getId();
            case 1:
                return lotRow.name;
            case 2:
                return lotRow.code;
            case 3:
                return lotRow.details;
            case 4:
                return AmountFormatter.format(lotRow.firstAmount);
            case 5:
                return AmountFormatter.format(lotRow.secondAmount);
            default:
                return null;
        }
    }
}
