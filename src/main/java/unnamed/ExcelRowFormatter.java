/*
 * Writes one DatedItem per sheet row for the report's export. Columns 0 to 2 get text from
 * TableEditListener.cell and columns 3 to 6 get the four amounts as numbers; headers and sheet
 * name come from the report.
 */
package unnamed;

import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WriteException;
import ro.ixsanix.contabilitate.gui.FacturiClientiReport;

public class ExcelRowFormatter extends SheetExporter {

    private final FacturiClientiReport report;

    public ExcelRowFormatter(FacturiClientiReport report) {
        this.report = report;
    }

    @Override
    public void writeRow(Object row, WritableSheet sheet, int rowIndex) {
        DatedItem item = (DatedItem) row;
        double[] amounts = {item.totalAmount, item.paidAmount, item.amountDue, item.payNow};
        try {
            for (int c = 0; c < 3; c++) {
                sheet.addCell(new Label(c, rowIndex, TableEditListener.cell(item, c)));
            }
            // The amounts start at column 3, so totalAmount lands in column 3 and payNow in column
            // 6.
            for (int c = 0; c < amounts.length; c++) {
                sheet.addCell(new jxl.write.Number(3 + c, rowIndex, amounts[c]));
            }
        } catch (WriteException e) {
            ErrorLogger.log(this, e);
        }
    }

    @Override
    public String[] getColumnHeaders() {
        return FacturiClientiReport.columnNames;
    }

    @Override
    public String getName() {
        return report.getName();
    }
}
