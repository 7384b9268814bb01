/*
 * Supplies cell values, edits and editability for a table whose rows are held in a passed Vector.
 */
package unnamed;

import java.util.Vector;

public interface RowDataSource {

    void setValueAt(Object value, int row, int column, Vector data);

    boolean isCellEditable(int row, int column);

    Object getValueAt(int row, int column, Vector data);
}
