/*
 * Base class for writing rows to a spreadsheet sheet. By default it reserves no header rows and
 * does nothing after writing.
 */
package unnamed;

import jxl.write.WritableSheet;

public abstract class SheetExporter {

    public abstract void writeRow(Object row, WritableSheet sheet, int rowIndex);

    public abstract String[] getColumnHeaders();

    public abstract String getName();

    public int getHeaderRows(WritableSheet sheet) {
        return 0;
    }

    public void afterWrite(WritableSheet sheet, int headerRows, int firstValueRow, int lastValueRow) {
    }
}
