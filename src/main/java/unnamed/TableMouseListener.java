/*
 * Double-click handler for the issued-invoices report table. On a double click with a selected
 * row, it converts the view index to the model index so that sorting or filtering does not pick
 * the wrong row. It then passes that row, as an Invoice2, to the report's action, and only when an
 * action is set.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import ro.ixsanix.facturi.gui.FacturiEmiseReport;

public class TableMouseListener extends MouseAdapter {

    private final FacturiEmiseReport report;

    public TableMouseListener(FacturiEmiseReport report, Component parent) {
        this.report = report;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        ReportTable table = FacturiEmiseReport.getTable(report);
        int row = table.getSelectedRow();
        if (e.getClickCount() == 2 && row >= 0 && FacturiEmiseReport.getAction(report) != null) {
            FacturiEmiseReport.getAction(report).perform((Invoice2) FacturiEmiseReport.getTableModel(report).getRow(table.convertRowIndexToModel(row)));
        }
    }
}
