/*
 * Supplies read-only cell values for the issued-invoices table from a vector of Invoice2 rows.
 * Columns 0 to 6 hold the client name, number, date, status with its suffix, and three formatted
 * amounts. Any other column index returns null. No cell is editable, and setValueAt does nothing.
 */
package unnamed;

import java.util.Vector;

import ro.ixsanix.facturi.gui.FacturiEmiseReport;

public final class InvoicesTableModel implements RowDataSource {
    public InvoicesTableModel(FacturiEmiseReport facturiEmiseReport) {
    }

    @Override
    public final void setValueAt(Object value, int row, int column, Vector data) {

    }

    @Override
    public final boolean isCellEditable(int row, int column) {
        return false;
    }

    @Override
    public final Object getValueAt(int row, int column, Vector data) {
        // row indexes the passed vector directly, so an index beyond its size throws.
        Invoice2 ii = (Invoice2)data.elementAt(row);
        switch (column) {
            case 0:
                return ii.clientName;
            case 1:
                return ii.getNumber();
            case 2:
                return DateFormats2.dateFormat.format(ii.date);
            case 3:
                return InvoiceLogic.getInstance().getStatusName(ii.status) + FacturiEmiseReport.getStatusSuffix(ii);
            case 4:
                return AmountFormatter.format(ii.value);
            case 5:
                return AmountFormatter.format(ii.totalVat);
            case 6:
                return AmountFormatter.format(ii.grandTotal);
            default:
                return null;
        }
    }
}
