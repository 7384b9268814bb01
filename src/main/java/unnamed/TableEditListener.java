/*
 * Table adapter over DatedItem rows for the client-invoice report. getValueAt formats every column
 * through the static cell method. An edit to column 6 is parsed and passed to the report's
 * updatePayment together with the row's item, rather than being stored here. SupplierInvoiceRows
 * reuses cell with its own column mapping.
 */
package unnamed;

import java.util.Vector;
import ro.ixsanix.contabilitate.gui.FacturiClientiReport;

public class TableEditListener implements RowDataSource {

    public static final int PAY_NOW = 6;

    private final FacturiClientiReport report;

    public TableEditListener(FacturiClientiReport report) {
        this.report = report;
    }

    @Override
    public void setValueAt(Object value, int row, int column, Vector data) {
        // Edits to any other column are ignored. Text that cannot be parsed reaches updatePayment
        // as 0.
        if (column == PAY_NOW) {
            report.updatePayment(StringUtils.parseDouble(String.valueOf(value)), (DatedItem) data.get(row));
        }
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return column == PAY_NOW;
    }

    @Override
    public Object getValueAt(int row, int column, Vector data) {
        return cell((DatedItem) data.get(row), column);
    }

    /**
     * Column layout: 0 date, 1 series and number, 2 billing code, 3 total, 4 paid, 5 due; column 6
     * and any other index fall to the pay-now amount. A null date, series or code shows as empty;
     * series "FA" with number 12 shows "FA12".
     */
    public static String cell(DatedItem item, int column) {
        switch (column) {
            case 0:
                return item.dateAdded == null ? "" : DateFormats2.DATE_FORMAT.format(item.dateAdded);
            case 1:
                return (item.series == null ? "" : item.series) + item.number;
            case 2:
                return item.billingCode == null ? "" : item.billingCode;
            case 3:
                return AmountFormatter.format(item.totalAmount);
            case 4:
                return AmountFormatter.format(item.paidAmount);
            case 5:
                return AmountFormatter.format(item.amountDue);
            default:
                return AmountFormatter.format(item.payNow);
        }
    }
}
