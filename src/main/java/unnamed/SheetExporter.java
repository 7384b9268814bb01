package unnamed;

import jxl.write.WritableSheet;

/** Writes the rows of a report into a spreadsheet (LoggerFactory$1.writeExcel). */
public abstract class SheetExporter {

    public abstract void writeRow(Object row, WritableSheet sheet, int rowIndex);

    public abstract String[] getColumnHeaders();

    /** The sheet's name. */
    public abstract String getName();

    /** The rows the exporter keeps free at the top of the sheet. */
    public int getHeaderRows(WritableSheet sheet) {
        return 0;
    }

    public void afterWrite(WritableSheet sheet, int headerRows, int firstValueRow, int lastValueRow) {
    }
}
