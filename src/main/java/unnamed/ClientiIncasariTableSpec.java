/*
 * Describes the ClientiIncasariReport as a read-only, four-column printable table with name,
 * details and two amounts. The title and print criteria come from the report. The footer shows a
 * total label, a blank, and the text currently displayed in the report's two total fields. Cell
 * values are read from ReportRow objects, with amounts passed through AmountFormatter.
 */
package unnamed;

import java.util.Hashtable;

import ro.ixsanix.restaurant.gui.reports.ClientiIncasariReport;

public final class ClientiIncasariTableSpec implements ReportDataSource {
    private ClientiIncasariReport report;

    public ClientiIncasariTableSpec(ClientiIncasariReport clientiIncasariReport) {
        this.report = clientiIncasariReport;
    }

    @Override
    public final int getColumnCount() {
        // There is one column per case below, and getColumnName indexes COLUMN_NAMES with the same
        // number, so that array needs at least four entries.
        return 4;
    }

    @Override
    public final int getColumnSpan(int column) {
        return 1;
    }

    @Override
    public final String getColumnName(int column) {
        return ClientiIncasariReport.COLUMN_NAMES[column];
    }

    @Override
    public final String getFooterValue(int column) {
        switch (column) {
            case 0:
                return Messages.total;
            case 1:
                return "";
            case 2:
                // The totals are copied from the report's text fields as shown, not recomputed
                // from the rows, so the footer matches whatever those fields last displayed.
                return ClientiIncasariReport.getFirstTotalField(this.report).getText();
            case 3:
                return ClientiIncasariReport.getSecondTotalField(this.report).getText();
            default:
                return null;
        }
    }

    @Override
    public final String getTitle() {
        return this.report.getName();
    }

    @Override
    public final Hashtable getPrintCriteria() {
        return ClientiIncasariReport.getPrintCriteria(this.report);
    }

    @Override
    public final boolean isEditable() {
        return false;
    }

    @Override
    public final String getCellValue(Object obj, int column) {
        // Rows must be ReportRow objects, or the cast throws.
        ReportRow reportRow = (ReportRow) obj;
        switch (column) {
            case 0:
                return reportRow.name;
            case 1:
                return reportRow.details;
            case 2:
                return AmountFormatter.format(reportRow.firstAmount);
            case 3:
                return AmountFormatter.format(reportRow.secondAmount);
            // Any column outside 0 to 3 yields null here and in getFooterValue.
            default:
                return null;
        }
    }
}
