/*
 * Writes FollowUpReport rows into a jxl spreadsheet. Each FollowUpRecord becomes four text Label
 * cells on the given row, in the order date, type, description, status, matching the headers from
 * FollowUpReport.getColumnNames. It declares no extra header rows and does nothing after writing.
 */
package unnamed;

import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WriteException;
import jxl.write.biff.RowsExceededException;

import ro.ixsanix.clienti.gui.FollowUpReport;

public final class FollowUpSheetWriter extends SheetExporter {

    private FollowUpReport report;
    public FollowUpSheetWriter(FollowUpReport report) {
        this.report = report;
    }

    @Override
    public final void writeRow(Object row, WritableSheet sheet, int rowIndex) {
        FollowUpRecord r = (FollowUpRecord) row;
        try {
            sheet.addCell(new Label(0, rowIndex, r.date));
            sheet.addCell(new Label(1, rowIndex, r.type));
            sheet.addCell(new Label(2, rowIndex, r.description));
            sheet.addCell(new Label(3, rowIndex, r.status));
        }
        catch (RowsExceededException e) {
            ErrorLogger.log(this, e);
            
        }
        catch (WriteException e) {
            ErrorLogger.log(this, e);
            
        }
    }

    @Override
    public final String[] getColumnHeaders() {
        return FollowUpReport.getColumnNames();
    }

    @Override
    public final String getName() {
        return this.report.getName();
    }

    @Override
    public final int getHeaderRows(WritableSheet s) {
        return 0;
    }
    
    @Override
    public final void afterWrite(WritableSheet sheet, int headerRows,  int firstValueRow, int lastValueRow) {
        
    }

}
