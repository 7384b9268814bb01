/*
 * A JTable whose header clicks sort the model's rows by the clicked column, using the comparator
 * the report panel supplies. Clicking the same column again flips the direction.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Collections;
import java.util.Comparator;
import javax.swing.JTable;
import ro.ixsanix.utils.reports.AbstractReportPanel;

public class ReportTable extends JTable {

    /**
     * This is the model index of the last sorted column. It is -1 before any sort, so the first
     * click on any column sorts ascending.
     */
    private int sortedColumn = -1;

    private boolean ascending;

    public ReportTable(final AbstractReportPanel report, final RecordModel model) {
        super(model);
        getTableHeader().addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                int column = convertColumnIndexToModel(columnAtPoint(e.getPoint()));
                Comparator comparator = report.getColumnComparator(column);
                // A column without a comparator cannot be sorted, and the click leaves the sort
                // state unchanged.
                if (comparator == null) {
                    return;
                }
                // A new column starts ascending. Repeated clicks on the same column alternate, for
                // example ascending, then descending, then ascending.
                ascending = column != sortedColumn || !ascending;
                sortedColumn = column;
                // Sorting reorders model.data itself, so the model's rows end up in the order that
                // is shown.
                Collections.sort(model.data, ascending ? comparator : comparator.reversed());
                model.fireTableDataChanged();
            }
        });
    }
}
