/*
 * Writes PersFizicaReport rows to a spreadsheet. Each ClientRow becomes four text cells of name,
 * city, phone and email, with headers from PersFizicaReport.getColumnNames and the sheet name from
 * the wrapped report.
 */
package unnamed;

import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WriteException;
import jxl.write.biff.RowsExceededException;

import ro.ixsanix.clienti.gui.PersFizicaReport;

public final class PersFizicaExcelExporter extends SheetExporter
{
    private PersFizicaReport report;

    public PersFizicaExcelExporter(PersFizicaReport report)
    {
        this.report = report;
    }

    @Override
    public final void writeRow(Object object, WritableSheet sheet, int currentRow)
    {
        // An object that is not a ClientRow makes this cast throw ClassCastException.
        ClientRow rowModel = (ClientRow) object;

        // All four cells are text. A write error is only logged, so the row may be left holding
        // just its first cells.
        try
        {
            sheet.addCell(new Label(0, currentRow, rowModel.name));
            sheet.addCell(new Label(1, currentRow, rowModel.city));
            sheet.addCell(new Label(2, currentRow, rowModel.phone));
            sheet.addCell(new Label(3, currentRow, rowModel.email));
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
        return PersFizicaReport.getColumnNames();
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
