package unnamed;

import javax.swing.JComponent;
import javax.swing.JTable;

import ro.ixsanix.contabilitate.extrascont.gui.FacturiClientiReportExtrasCont;

public final  class ReportScrollTask implements Runnable {
    private FacturiClientiReportExtrasCont report;

    public ReportScrollTask(FacturiClientiReportExtrasCont sourceReport) {
        report = sourceReport;
    }

    @Override
    public final void run() {
        JComponent gridTable = FacturiClientiReportExtrasCont.getTable(report);
        JTable table = FacturiClientiReportExtrasCont.getTable(report);
        java.util.List data = FacturiClientiReportExtrasCont.getData(report);
        gridTable.scrollRectToVisible(table.getCellRect(data.size(), 0, true));
    }
}
