/*
 * On a double click in the report table, maps the selected view row to the report's model data and
 * takes that item's id. It then searches for that invoice through InvoiceLogic with otherwise
 * broad filter values and opens the first match in the report's editor. Nothing happens when the
 * search finds nothing.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Hashtable;
import java.util.Vector;
import ro.ixsanix.contabilitate.gui.FacturiClientiReport;

public class UnpaidInvoiceMouseListener extends MouseAdapter {

    private final FacturiClientiReport report;

    public UnpaidInvoiceMouseListener(FacturiClientiReport report) {
        this.report = report;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        ReportTable table = (ReportTable) e.getSource();
        int row = table.getSelectedRow();
        if (e.getClickCount() != 2 || row < 0) {
            return;
        }
        DatedItem item = (DatedItem) FacturiClientiReport.getData(report).get(table.convertRowIndexToModel(row));
        Hashtable filter = new Hashtable();
        filter.put("Factura Emisa Id", item.id);
        filter.put(InvoiceParamKeys.START_DATE, DateUtils.getStartDate());
        // The end date is pushed 3650 days, about ten years, past DateUtils' end date, so the date
        // range does not exclude the invoice.
        filter.put(InvoiceParamKeys.END_DATE, DateUtils.addDays(DateUtils.getEndDate(), 3650));
        filter.put(InvoiceParamKeys.CLIENT_ID, -1);
        filter.put(InvoiceParamKeys.STATUS_CODE, -1);
        filter.put("Agent", -1);
        Vector<Invoice2> found = InvoiceLogic.getInstance().findInvoices(filter, 1);
        if (!found.isEmpty()) {
            FacturiClientiReport.edit(report, found.get(0));
        }
    }
}
