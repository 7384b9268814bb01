/*
 * Writes client statement rows to a spreadsheet. Each ClientRecord becomes a row of name, income,
 * expense, type and balance, with headers from FisaClientReport and the sheet name from the
 * wrapped report.
 */
package unnamed;

import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WriteException;
import jxl.write.biff.RowsExceededException;

import ro.ixsanix.clienti.gui.FisaClientReport;

public final class FisaClientExcelExporter extends SheetExporter
{
    private FisaClientReport report;

    public FisaClientExcelExporter(FisaClientReport report)
    {
        this.report = report;
    }

    @Override
    public final void writeRow(Object object, WritableSheet sheet, int currentRow)
    {
        // The object must be a ClientRecord, or this cast throws ClassCastException.
        ClientRecord rowModel = (ClientRecord) object;

        // Name and type are written as text and the three amounts as numbers. On a write error the
        // row can stay partly written, because the exception is only logged.
        try
        {
            sheet.addCell(new Label(0, currentRow, rowModel.name));
            sheet.addCell(new jxl.write.Number(1, currentRow, rowModel.income));
            sheet.addCell(new jxl.write.Number(2, currentRow, rowModel.expense));
            sheet.addCell(new Label(3, currentRow, rowModel.type));
            sheet.addCell(new jxl.write.Number(4, currentRow, rowModel.balance));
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
        return FisaClientReport.COLUMN_NAMES;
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
        // do nothing
    }
}
