/*
 * Supplies read-only table cells for DebtorRecord rows. Column 0 is the client name, and every
 * other column is amount(column) formatted by AmountFormatter.
 */
package unnamed;

import java.util.Vector;

public class RecordMapper implements RowDataSource {

    /**
     * Edits are ignored, in line with isCellEditable returning false.
     */
    @Override
    public void setValueAt(Object value, int row, int column, Vector data) {
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return false;
    }

    @Override
    public Object getValueAt(int row, int column, Vector data) {
        return cell((DebtorRecord) data.get(row), column);
    }

    public static String cell(DebtorRecord d, int column) {
        return column == 0 ? d.clientName : AmountFormatter.format(d.amount(column));
    }
}
