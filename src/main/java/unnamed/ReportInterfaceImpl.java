/*
 * Adapts an AgedDebtorsReport for printing: cells come from RecordMapper, print criteria come from
 * the report, and the first column spans three.
 */
package unnamed;

import java.util.Hashtable;
import ro.ixsanix.contabilitate.gui.AgedDebtorsReport;

public class ReportInterfaceImpl extends ColumnsReportSource {

    private final AgedDebtorsReport report;

    public ReportInterfaceImpl(AgedDebtorsReport report) {
        super(report, AgedDebtorsReport.columnHeaders);
        this.report = report;
    }

    @Override
    public int getColumnSpan(int column) {
        return column == 0 ? 3 : 1;
    }

    @Override
    public String getFooterValue(int column) {
        // Column 0 shows the total label; every other column shows the sum of
        // DebtorRecord.amount(column) over all data, so amounts of 100 and 250.5 give 350.5 before
        // formatting.
        if (column == 0) {
            return Messages.total;
        }
        double sum = 0;
        for (Object o : AgedDebtorsReport.getData(report)) {
            sum += ((DebtorRecord) o).amount(column);
        }
        return AmountFormatter.format(sum);
    }

    @Override
    public Hashtable getPrintCriteria() {
        return AgedDebtorsReport.getPrintCriteria(report);
    }

    @Override
    public String getCellValue(Object row, int column) {
        return RecordMapper.cell((DebtorRecord) row, column);
    }
}
