/*
 * Supplies FollowUpReport data to report output. Column names come from FollowUpReport's static
 * list, each column spans one cell, footers are empty, the title is the report's name and the
 * print criteria are the report's parameters. getCellValue reads a FollowUpRecord and returns its
 * date, type, description and status for columns 0 to 3.
 */
package unnamed;

import java.util.Hashtable;

import ro.ixsanix.clienti.gui.FollowUpReport;

public final class FollowUpReportSource implements ReportDataSource {

    private FollowUpReport report;
    public FollowUpReportSource(FollowUpReport report) {
        this.report = report;
    }

    @Override
    public final int getColumnCount() {
        return FollowUpReport.getColumnNames().length;
    }

    @Override
    public final int getColumnSpan(int index) {
        return 1;
    }

    @Override
    public final String getColumnName(int index) {
        return FollowUpReport.getColumnNames()[index];
    }

    @Override
    public final String getFooterValue(int index) {
        return "";
    }

    @Override
    public final String getTitle() {
        return report.getName();
    }

    @Override
    public final Hashtable getPrintCriteria() {
        return FollowUpReport.getParameters(report);
    }

    @Override
    public final boolean isEditable() {
        return true;
    }

    @Override
    public final String getCellValue(Object row, int columnIndex) {
        FollowUpRecord r = (FollowUpRecord) row;
        // A null row yields null before any field is read; column indexes outside 0 to 3 also give
        // null.
        if (r == null) {
            return null;
        }
        switch (columnIndex) {
        case 0:
            return r.date;
        case 1:
            return r.type;
        case 2:
            return r.description;
        case 3:
            return r.status;
        default:
            return null;
        }
    }
}
