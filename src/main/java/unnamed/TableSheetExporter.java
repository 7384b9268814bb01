/*
 * Writes a RecordModel's table into a jxl sheet without model column 0, so model column c lands in
 * sheet column c-1, and the headers come from the same columns. Each row is found by indexOf in
 * model.data, so the object must be in that data (first equal match). Every cell is written as
 * String.valueOf text. A write error is logged and ends that row early.
 */
package unnamed;

import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WriteException;

public class TableSheetExporter extends SheetExporter {

    private final String name;

    private final RecordModel model;

    public TableSheetExporter(String name, RecordModel model) {
        this.name = name;
        this.model = model;
    }

    @Override
    public void writeRow(Object row, WritableSheet sheet, int rowIndex) {
        int index = model.data.indexOf(row);
        try {
            for (int c = 1; c < model.getColumnCount(); c++) {
                sheet.addCell(new Label(c - 1, rowIndex, String.valueOf(model.getValueAt(index, c))));
            }
        } catch (WriteException e) {
            ErrorLogger.log(this, e);
        }
    }

    @Override
    public String[] getColumnHeaders() {
        String[] headers = new String[model.getColumnCount() - 1];
        for (int c = 1; c < model.getColumnCount(); c++) {
            headers[c - 1] = model.getColumnName(c);
        }
        return headers;
    }

    @Override
    public String getName() {
        return name;
    }
}
