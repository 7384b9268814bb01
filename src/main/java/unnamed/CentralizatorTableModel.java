/*
 * Read-only table model that takes CentralizatorRecord rows from the supplied vector and renders
 * each of eight columns as a string.
 */
package unnamed;

import java.util.Vector;

public final class CentralizatorTableModel implements RowDataSource
{
    @Override
    public final void setValueAt(Object value, int row, int col, Vector list)
    {
    }

    @Override
    public final boolean isCellEditable(int rowIndex, int columnIndex)
    {
        return false;
    }

    @Override
    public final Object getValueAt(int rowIndex, int columnIndex, Vector list)
    {
        // rowIndex indexes the vector directly, so it must be below the vector's size. Amounts in
        // columns 4 to 7 go through AmountFormatter, quantity is only concatenated to a string,
        // and any other column gives null.
        CentralizatorRecord row = (CentralizatorRecord) list.elementAt(rowIndex);

        switch (columnIndex)
        {
            case 0: return row.clientName;
            case 1: return row.city;
            case 2: return row.category;
            case 3: return row.quantity + "";
            case 4: return AmountFormatter.format(row.debit);
            case 5: return AmountFormatter.format(row.credit);
            case 6: return AmountFormatter.format(row.balance);
            case 7: return AmountFormatter.format(row.total);
            default: return null;
        }
    }
}
