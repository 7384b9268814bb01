/*
 * Adapts a FacturiClientiReport to ColumnsReportSource for printing. Cells come from
 * TableEditListener.cell, criteria come from the report, and the footer sums amount columns over
 * the report's DatedItem rows.
 */
package unnamed;

import java.util.Hashtable;
import ro.ixsanix.contabilitate.gui.FacturiClientiReport;

public class ClientReportInterface extends ColumnsReportSource {

    private final FacturiClientiReport report;

    public ClientReportInterface(FacturiClientiReport report) {
        super(report, FacturiClientiReport.columnNames);
        this.report = report;
    }

    @Override
    public int getColumnSpan(int column) {
        // Column 1 spans two columns; every other column spans one.
        return column == 1 ? 2 : 1;
    }

    @Override
    public String getFooterValue(int column) {
        // Columns 0–2 are text: column 0 shows the total label, and columns 1 and 2 stay blank.
        // Column 3 sums totalAmount, 4 paidAmount, 5 amountDue and any higher column payNow; rows
        // with amountDue 100 and 50.5 give 150.5 in column 5.
        if (column < 3) {
            return column == 0 ? Messages.total : "";
        }
        double sum = 0;
        for (Object o : FacturiClientiReport.getData(report)) {
            DatedItem item = (DatedItem) o;
            sum += column == 3 ? item.totalAmount : column == 4 ? item.paidAmount : column == 5 ? item.amountDue : item.payNow;
        }
        return AmountFormatter.format(sum);
    }

    @Override
    public Hashtable getPrintCriteria() {
        return FacturiClientiReport.getPrintCriteria(report);
    }

    @Override
    public String getCellValue(Object row, int column) {
        return TableEditListener.cell((DatedItem) row, column);
    }
}
