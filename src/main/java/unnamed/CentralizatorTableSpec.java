/*
 * Describes the client summary report for output. It has a fixed layout of eight single-span
 * columns, takes its title and print criteria from the wrapped CentralizatorClientiReport, builds
 * cell text from CentralizatorRecord rows and fills a footer with totals. It reports itself as not
 * editable.
 */
package unnamed;

import java.util.Hashtable;

import ro.ixsanix.clienti.gui.CentralizatorClientiReport;

public final class CentralizatorTableSpec implements ReportDataSource
{
    private CentralizatorClientiReport report;

    public CentralizatorTableSpec(CentralizatorClientiReport report)
    {
        this.report = report;
    }

    @Override
    public final int getColumnCount()
    {
        return 8;
    }

    @Override
    public final int getColumnSpan(int column)
    {
        return 1;
    }

    @Override
    public final String getColumnName(int column)
    {
        // The column index goes straight into COLUMN_NAMES, so callers must stay within that
        // array.
        return CentralizatorClientiReport.COLUMN_NAMES[column];
    }

    @Override
    public final String getTitle()
    {
        return report.getName();
    }

    @Override
    public final Hashtable getPrintCriteria()
    {
        return CentralizatorClientiReport.getPrintCriteria(report);
    }

    @Override
    public final boolean isEditable()
    {
        return false;
    }

    @Override
    public final String getCellValue(Object rowData, int columnIndex)
    {
        // Uses the same column mapping as CentralizatorTableModel, but works on a single row
        // object instead of an index into a list.
        CentralizatorRecord rowModel = (CentralizatorRecord) rowData;

        switch (columnIndex)
        {
            case 0: return rowModel.clientName;
            case 1: return rowModel.city;
            case 2: return rowModel.category;
            case 3: return rowModel.quantity + "";
            case 4: return AmountFormatter.format(rowModel.debit);
            case 5: return AmountFormatter.format(rowModel.credit);
            case 6: return AmountFormatter.format(rowModel.balance);
            case 7: return AmountFormatter.format(rowModel.total);
            default: return null;
        }
    }

    @Override
    public final String getFooterValue(int column)
    {
        // Column 0 carries the total label and columns 4 to 7 carry the report's debit, credit,
        // balance and overall totals. Columns 1 to 3, quantity included, get an empty string.
        switch (column)
        {
            case 0: return Messages.total;
            case 4: return AmountFormatter.format(CentralizatorClientiReport.getTotalDebit(report));
            case 5: return AmountFormatter.format(CentralizatorClientiReport.getTotalCredit(report));
            case 6: return AmountFormatter.format(CentralizatorClientiReport.getTotalBalance(report));
            case 7: return AmountFormatter.format(CentralizatorClientiReport.getTotalAmount(report));
            default: return "";
        }
    }
}
