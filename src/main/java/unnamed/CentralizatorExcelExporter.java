/*
 * Turns report rows into spreadsheet cells for the client summary report. writeRow casts each row
 * to CentralizatorRecord and writes one cell per column on the given sheet row. The other
 * overrides supply the headers, the sheet name taken from the wrapped report, zero header rows and
 * an empty post-write step. The eight columns follow the same order as CentralizatorTableModel and
 * CentralizatorTableSpec.
 */
package unnamed;

import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WriteException;
import jxl.write.biff.RowsExceededException;

import ro.ixsanix.clienti.gui.CentralizatorClientiReport;

public final class CentralizatorExcelExporter extends SheetExporter
{
    private CentralizatorClientiReport report;

    public CentralizatorExcelExporter(CentralizatorClientiReport report)
    {
        this.report = report;
    }

    @Override
    public final void writeRow(Object object, WritableSheet sheet, int currentRow)
    {
        CentralizatorRecord rowModel = (CentralizatorRecord) object;

        // Columns 0 to 2 are written as text and columns 3 to 7 as numbers. A write failure is
        // only logged, so any cells added before it stay on the sheet and the row is left partly
        // filled.
        try
        {
            sheet.addCell(new Label(0, currentRow, rowModel.clientName));
            sheet.addCell(new Label(1, currentRow, rowModel.city));
            sheet.addCell(new Label(2, currentRow, rowModel.category));
            sheet.addCell(new jxl.write.Number(3, currentRow, rowModel.quantity));
            sheet.addCell(new jxl.write.Number(4, currentRow, rowModel.debit));
            sheet.addCell(new jxl.write.Number(5, currentRow, rowModel.credit));
            sheet.addCell(new jxl.write.Number(6, currentRow, rowModel.balance));
            sheet.addCell(new jxl.write.Number(7, currentRow, rowModel.total));
        }
        catch (RowsExceededException e)
        {
            ErrorLogger.log(this, e);
        }
        catch (WriteException e)
        {
            ErrorLogger.log(this, e);
        }
    }

    @Override
    public final String[] getColumnHeaders()
    {
        return CentralizatorClientiReport.COLUMN_NAMES;
    }

    @Override
    public final String getName()
    {
        return report.getName();
    }

    @Override
    public final int getHeaderRows(WritableSheet sheet)
    {
        return 0;
    }

    @Override
    public final void afterWrite(WritableSheet sheet, int headerRows, int firstValueRow, int lastValueRow)
    {
    }
}
