/*
 * Writes one DebtorRecord per sheet row for the aged-debtors export. The client name goes in
 * column 0 as text, and each later header column gets the number returned by amount for that
 * column.
 */
package unnamed;

import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WriteException;
import ro.ixsanix.contabilitate.gui.AgedDebtorsReport;

public class ExcelRowWriter extends SheetExporter {

    private final AgedDebtorsReport report;

    public ExcelRowWriter(AgedDebtorsReport report) {
        this.report = report;
    }

    @Override
    public void writeRow(Object row, WritableSheet sheet, int rowIndex) {
        DebtorRecord d = (DebtorRecord) row;
        try {
            sheet.addCell(new Label(0, rowIndex, d.clientName));
            // The column count follows the header array, so a new header adds a column that amount
            // must answer for.
            for (int c = 1; c < AgedDebtorsReport.columnHeaders.length; c++) {
                sheet.addCell(new jxl.write.Number(c, rowIndex, d.amount(c)));
            }
        } catch (WriteException e) {
            ErrorLogger.log(this, e);
        }
    }

    @Override
    public String[] getColumnHeaders() {
        return AgedDebtorsReport.columnHeaders;
    }

    @Override
    public String getName() {
        return report.getName();
    }
}
