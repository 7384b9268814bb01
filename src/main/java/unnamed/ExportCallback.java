/*
 * Writes one Invoice2 per sheet row for the issued-invoices export. Client, number, formatted date
 * and status go in columns 0 to 3 as text, and value, VAT and grand total go in columns 4 to 6 as
 * numbers.
 */
package unnamed;

import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WriteException;
import ro.ixsanix.facturi.gui.FacturiEmiseReport;

public final class ExportCallback extends SheetExporter {

    private final FacturiEmiseReport report;

    public ExportCallback(FacturiEmiseReport report) {
        this.report = report;
    }

    @Override
    public void writeRow(Object row, WritableSheet sheet, int rowIndex) {
        Invoice2 i = (Invoice2) row;
        try {
            sheet.addCell(new Label(0, rowIndex, i.clientName));
            // getNumber joins series and number, so series "AB" with number 12 gives "AB12".
            sheet.addCell(new Label(1, rowIndex, i.getNumber()));
            sheet.addCell(new Label(2, rowIndex, DateFormats2.dateFormat.format(i.date)));
            // The status cell is the status name followed by the report's suffix for this invoice.
            sheet.addCell(new Label(3, rowIndex, InvoiceLogic.getStatusName(i.status) + FacturiEmiseReport.getStatusSuffix(i)));
            sheet.addCell(new jxl.write.Number(4, rowIndex, i.value));
            sheet.addCell(new jxl.write.Number(5, rowIndex, i.totalVat));
            sheet.addCell(new jxl.write.Number(6, rowIndex, i.grandTotal));
        } catch (WriteException e) {
            ErrorLogger.log(this, e);
        }
    }

    @Override
    public String[] getColumnHeaders() {
        return FacturiEmiseReport.columnNames;
    }

    @Override
    public String getName() {
        return report.getName();
    }
}
