/*
 * A Swing table model whose rows live in a plain Vector and whose cells are read and written
 * through a RowDataSource, so one model class can serve different row types. Column names come
 * from the array given at construction, and the column count is its length.
 */
package unnamed;

import java.util.Vector;
import javax.swing.table.AbstractTableModel;

public class RecordModel extends AbstractTableModel {

    /**
     * This field is public, and assigning it directly skips the table-changed event that setData
     * fires.
     */
    public Vector data;

    private final String[] columns;

    private final RowDataSource source;

    public RecordModel(String[] columns, Vector data, RowDataSource source) {
        this.columns = columns;
        this.data = data;
        this.source = source;
    }

    public void setData(Vector data) {
        this.data = data;
        fireTableDataChanged();
    }

    public Object getRow(int row) {
        // A row outside the Vector makes elementAt throw ArrayIndexOutOfBoundsException.
        return data.elementAt(row);
    }

    @Override
    public int getRowCount() {
        return data.size();
    }

    @Override
    public int getColumnCount() {
        return columns.length;
    }

    @Override
    public String getColumnName(int column) {
        return columns[column];
    }

    @Override
    public Object getValueAt(int row, int column) {
        return source.getValueAt(row, column, data);
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return source.isCellEditable(row, column);
    }

    @Override
    public void setValueAt(Object value, int row, int column) {
        source.setValueAt(value, row, column, data);
        // Only the edited row is announced, so views redraw just that row after the source has
        // stored the value.
        fireTableRowsUpdated(row, row);
    }
}
