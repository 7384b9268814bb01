/*
 * Writes ClientiIncasariReport rows into a jxl WritableSheet, one sheet row per ReportRow, with
 * name and details in columns 0 and 1 and the two amounts in columns 2 and 3. Headers and the
 * sheet name come from the report, no header rows are reserved, and nothing is added after the
 * data.
 */
package unnamed;

import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WriteException;
import jxl.write.biff.RowsExceededException;

import ro.ixsanix.restaurant.gui.reports.ClientiIncasariReport;

public final class ClientiExcelExporter extends SheetExporter {
    private ClientiIncasariReport report;

    public ClientiExcelExporter(ClientiIncasariReport clientiIncasariReport) {
        this.report = clientiIncasariReport;
    }

    @Override
    public final String[] getColumnHeaders() {
        return ClientiIncasariReport.COLUMN_NAMES;
    }

    @Override
    public final void writeRow(Object obj, WritableSheet writableSheet, int row) {
        // Each row object must be a ReportRow; any other type throws ClassCastException, which is
        // not caught here.
        ReportRow reportRow = (ReportRow) obj;
        try {
            writableSheet.addCell(new Label(0, row, reportRow.name));
            writableSheet.addCell(new Label(1, row, reportRow.details));
            // The amounts are written as numeric cells rather than formatted text, unlike the
            // on-screen table.
            writableSheet.addCell(new jxl.write.Number(2, row, reportRow.firstAmount));
            writableSheet.addCell(new jxl.write.Number(3, row, reportRow.secondAmount));
        } catch (RowsExceededException e) {
            ErrorLogger.log(this, e);
        } catch (WriteException e2) {
            ErrorLogger.log(this, e2);
        }
    }

    @Override
    public final String getName() {
        return this.report.getName();
    }

    @Override
    public final int getHeaderRows(WritableSheet writableSheet) {
        return 0;
    }

    @Override
    public final void afterWrite(WritableSheet writableSheet, int headerRows, int firstValueRow, int lastValueRow) {
    }
}
