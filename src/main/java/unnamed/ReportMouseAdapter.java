/*
 * On a double-click in the aged-debtors report table, shows a bulleted OK dialog listing the
 * chosen debtor's documents up to DateUtils.getEndDate(), titled with the debtor's client name.
 * The row, the debtor and the documents are all read at click time.
 */
package unnamed;

import com.j256.ormlite.logger.LoggerFactory$1;
import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;
import ro.ixsanix.contabilitate.gui.AgedDebtorsReport;

public class ReportMouseAdapter extends MouseAdapter {

    private final AgedDebtorsReport report;

    private final Component parent;

    public ReportMouseAdapter(AgedDebtorsReport report, Component parent) {
        this.report = report;
        this.parent = parent;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        ReportTable table = AgedDebtorsReport.getTable(report);
        int row = table.getSelectedRow();
        // Any click count other than exactly two does nothing, and so does a click with no
        // selected row.
        if (e.getClickCount() != 2 || row < 0) {
            return;
        }
        // The view row is converted to a model index, so the lookup stays correct if the view
        // order differs from the model's.
        DebtorRecord debtor = (DebtorRecord) AgedDebtorsReport.getData(report).get(table.convertRowIndexToModel(row));
        Vector lines = new Vector();
        for (DatedItem item : InvoiceLogic.getInstance().getDocumentsForDate(debtor.client.getId(), -1, DateUtils.getEndDate())) {
            // Each item becomes one text line built from its cells 1, 0, 3 and 5, read through
            // TableEditListener.cell.
            lines.add(TableEditListener.cell(item, 1) + " din " + TableEditListener.cell(item, 0) + " : " + TableEditListener.cell(item, 3)
                    + ", rest " + TableEditListener.cell(item, 5));
        }
        LoggerFactory$1.bulletedOKDialog(parent, lines, debtor.clientName);
    }
}
