/*
 * Runnable that scrolls the report's table to the row whose index equals the report's data size,
 * which brings the table's end into view.
 */
package unnamed;

import javax.swing.JTable;

import ro.ixsanix.contabilitate.extrascont.gui.FacturiClientiReportExtrasCont;

public final  class ReportScrollTask implements Runnable {
    private FacturiClientiReportExtrasCont report;

    public ReportScrollTask(FacturiClientiReportExtrasCont sourceReport) {
        report = sourceReport;
    }

    @Override
    public final void run() {
        JTable table = FacturiClientiReportExtrasCont.getTable(report);
        java.util.List data = FacturiClientiReportExtrasCont.getData(report);
        table.scrollRectToVisible(table.getCellRect(data.size(), 0, true));
    }
}
