/*
 * Adapts a RecordModel to ReportDataSource under a fixed title: column count, column names and
 * cell text come from the model, with no footer values and no print criteria.
 */
package unnamed;

import java.util.Hashtable;

public class TableReportSource implements ReportDataSource {

    private final String title;

    private final RecordModel model;

    public TableReportSource(String title, RecordModel model) {
        this.title = title;
        this.model = model;
    }

    @Override
    public int getColumnCount() {
        return model.getColumnCount();
    }

    @Override
    public int getColumnSpan(int column) {
        // The first column takes a span of 1 and every other column 3.
        return column == 0 ? 1 : 3;
    }

    @Override
    public String getColumnName(int column) {
        return model.getColumnName(column);
    }

    @Override
    public String getFooterValue(int column) {
        return "";
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public Hashtable getPrintCriteria() {
        return null;
    }

    @Override
    public String getCellValue(Object row, int column) {
        // The row object is found by its position in the model's data list, and a null cell prints
        // as an empty string.
        Object value = model.getValueAt(model.data.indexOf(row), column);
        return value == null ? "" : value.toString();
    }
}
