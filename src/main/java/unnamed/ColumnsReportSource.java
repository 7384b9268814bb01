/*
 * Supplies a report's column names from a fixed array and its title from the component's name, and
 * leaves the other ReportDataSource methods to subclasses.
 */
package unnamed;

import java.awt.Component;

public abstract class ColumnsReportSource implements ReportDataSource {

    private final Component report;
    private final String[] columns;

    protected ColumnsReportSource(Component report, String[] columns) {
        this.report = report;
        this.columns = columns;
    }

    @Override
    public int getColumnCount() {
        return columns.length;
    }

    @Override
    public String getColumnName(int column) {
        // An index outside the array throws.
        return columns[column];
    }

    @Override
    public String getTitle() {
        return report.getName();
    }
}
