/*
 * Describes the issued-invoices report as a report data source: seven single-width columns with
 * names taken from the report, a footer, and text for each row. Cell text mirrors
 * InvoicesTableModel.getValueAt column for column. A change to one layout needs the same change in
 * the other to keep the two aligned.
 */
package unnamed;

import java.util.Hashtable;

import ro.ixsanix.facturi.gui.FacturiEmiseReport;

public final class InvoicesTableModelAdapter implements ReportDataSource {
    private FacturiEmiseReport report;

    public InvoicesTableModelAdapter(FacturiEmiseReport report) {
        this.report = report;
    }

    @Override
    public final int getColumnCount() {
        // getColumnName indexes columnNames with each column, so that array needs at least this
        // many entries.
        return 7;
    }

    @Override
    public final int getColumnSpan(int column) {
        return 1;
    }

    @Override
    public final String getColumnName(int column) {
        return FacturiEmiseReport.columnNames[column];
    }

    @Override
    public final String getFooterValue(int column) {
        // Only the amount columns carry totals, read from the report's total labels at call time,
        // so the footer shows whatever those labels display. Column 0 holds the total caption, and
        // columns 1 to 3 stay blank.
        switch (column) {
            case 0:
                return Messages.total;
            case 1:
                return "";
            case 2:
                return "";
            case 3:
                return "";
            case 4:
                return FacturiEmiseReport.getTotalLabel(this.report).getText();
            case 5:
                return FacturiEmiseReport.getTotalTVALabel(this.report).getText();
            case 6:
                return FacturiEmiseReport.getTotalGeneralLabel(this.report).getText();
            default:
                return null;
        }
    }

    @Override
    public final String getTitle() {
        // Uses the report component's name, which is null if none was set.
        return this.report.getName();
    }

    @Override
    public final Hashtable getPrintCriteria() {
        return FacturiEmiseReport.getPrintCriteria(this.report);
    }

    @Override
    public final boolean isEditable() {
        return false;
    }

    @Override
    public final String getCellValue(Object value, int column) {
        Invoice2 ii = (Invoice2)value;
        switch (column) {
            case 0:
                return ii.clientName;
            case 1:
                return ii.getNumber();
            case 2:
                return DateFormats2.dateFormat.format(ii.date);
            case 3:
                return InvoiceLogic.getInstance().getStatusName(ii.status) + FacturiEmiseReport.getStatusSuffix(ii);
            case 4:
                return AmountFormatter.format(ii.value);
            case 5:
                return AmountFormatter.format(ii.totalVat);
            case 6:
                return AmountFormatter.format(ii.grandTotal);
            default:
                return null;
        }
    }
}
