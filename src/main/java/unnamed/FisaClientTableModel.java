/*
 * Read-only table model that presents ClientRecord rows from a vector as five string columns.
 */
package unnamed;

import java.util.Vector;

public final class FisaClientTableModel implements RowDataSource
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
        ClientRecord row = (ClientRecord) list.elementAt(rowIndex);

        // Amount columns 1, 2 and 4 are formatted through AmountFormatter, text columns pass
        // through as they are, and any other index returns null.
        switch (columnIndex)
        {
            case 0: return row.name;
            case 1: return AmountFormatter.format(row.income);
            case 2: return AmountFormatter.format(row.expense);
            case 3: return row.type;
            case 4: return AmountFormatter.format(row.balance);
            default: return null;
        }
    }
}
