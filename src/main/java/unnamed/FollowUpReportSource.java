package unnamed;

import java.util.Hashtable;

import ro.ixsanix.clienti.gui.FollowUpReport;

public final class FollowUpReportSource implements ReportDataSource {

    private FollowUpReport report;
    public FollowUpReportSource(FollowUpReport report) {
        this.report = report;
    }

    @Override
    public final int getRowCount() {
        return FollowUpReport.getColumnNames().length;
    }

    @Override
    public final int getSpan(int index) {
        return 1;
    }

    @Override
    public final String getColumnName(int index) {
        return FollowUpReport.getColumnNames()[index];
    }

    @Override
    public final String getGroupName(int index) {
        return "";
    }

    @Override
    public final String getName() {
        return report.getName();
    }

    @Override
    public final Hashtable getParameters() {
        return FollowUpReport.getParameters(report);
    }

    @Override
    public final boolean isExportable() {
        return true;
    }

    @Override
    public final String getValue(Object row, int columnIndex) {
        FollowUpRecord r = (FollowUpRecord) row;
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
