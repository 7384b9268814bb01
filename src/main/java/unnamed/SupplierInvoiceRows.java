/*
 * Table adapter over a Vector of DatedItem rows in which only column 6, the amount to pay now, can
 * be edited. An edit is parsed leniently and rounded to two decimals. Display puts a 1-based row
 * number in column 0 and otherwise reuses TableEditListener.cell.
 */
package unnamed;

import java.util.Vector;

public class SupplierInvoiceRows implements RowDataSource {

    public static final int PAY_NOW = 6;

    @Override
    public void setValueAt(Object value, int row, int column, Vector data) {
        ((DatedItem) data.get(row)).payNow = CashAmountFormatter.round(StringUtils.parseDouble(String.valueOf(value)), 2);
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return column == PAY_NOW;
    }

    @Override
    public Object getValueAt(int row, int column, Vector data) {
        DatedItem item = (DatedItem) data.get(row);
        // Columns 1 and 2 map to cell columns 0 (date) and 1 (series and number), and 3 to 6 map
        // to themselves, so cell column 2 (billing code) is never shown here.
        return column == 0 ? String.valueOf(row + 1) : TableEditListener.cell(item, column == 1 ? 0 : column == 2 ? 1 : column);
    }
}
