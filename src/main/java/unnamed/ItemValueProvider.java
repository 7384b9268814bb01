/*
 * Read-only table model for ConsumItem rows: column 0 is the name, 1 the quantity, 2 the unit
 * price and any other column the total. Edits are ignored.
 */
package unnamed;

import java.util.Vector;

public class ItemValueProvider implements RowDataSource {

    @Override
    public void setValueAt(Object value, int row, int column, Vector data) {
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return false;
    }

    @Override
    public Object getValueAt(int row, int column, Vector data) {
        ConsumItem item = (ConsumItem) data.elementAt(row);
        switch (column) {
        case 0:
            return item.name;
        case 1:
            return AmountFormatter.formatQuantity(item.quantity);
        case 2:
            // The unit price is the total divided by the quantity, with 0 for a zero quantity; a
            // total of 30 over a quantity of 4 gives 7.5.
            return AmountFormatter.formatAmount(item.quantity == 0 ? 0 : item.totalPrice / item.quantity);
        default:
            return AmountFormatter.formatAmount(item.totalPrice);
        }
    }
}
