/*
 * Read-only row source for FollowUpRecord tables: edits are refused and setValueAt ignores its
 * input, while getValueAt gives date, type, description and status for columns 0 to 3, the same
 * order the follow-up report source and sheet writer use.
 */
package unnamed;

import java.util.Vector;

public final class RecordTableModel implements RowDataSource {

    public RecordTableModel() {
        
    }
    
    @Override
    public final void setValueAt(Object aValue, int rowIndex,
                           int columnIndex, Vector data) {
    }

    @Override
    public final boolean isCellEditable(int rowIndex, int columnIndex) {
        return false;
    }

    @Override
    public final Object getValueAt(int rowIndex, int columnIndex, Vector data) {
        FollowUpRecord r = (FollowUpRecord)data.elementAt(rowIndex);
        // A null element yields null for every column; unknown columns also give null.
        if (r == null) {
            return null;
        }
        switch (columnIndex) {
        case 1:
            return r.type;
        case 2:
            return r.description;
        case 3:
            return r.status;
        case 0:
            return r.date;
        default:
        }
        return null;
    }
}
