/*
 * Read-only row source for ContactRow tables: isCellEditable always returns false and setValueAt
 * ignores its input, while getValueAt maps columns 1 to 4 to name, number, email and address.
 */
package unnamed;

import java.util.Vector;

public final class ContactRowTableModel implements RowDataSource {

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
        ContactRow r = (ContactRow)data.elementAt(rowIndex);
        switch(columnIndex) {
            case 1:
                return r.name;
            case 2:
                return r.number;
            case 3:
                return r.email;
            case 4:
                return r.address;
            case 0:
                // Column 0 shows a 1-based row number, so row index 0 displays "1"; unknown
                // columns give null.
                return String.valueOf(rowIndex + 1);
            default:
        }
        return null;
    }

}
