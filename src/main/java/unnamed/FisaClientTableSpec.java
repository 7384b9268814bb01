/*
 * Describes the client statement report for output. It has five single-span columns named from
 * FisaClientReport, takes its title and criteria from the wrapped report, builds cell text from
 * ClientRecord rows and fills a footer with totals. Editing is switched off.
 */
package unnamed;

import java.util.Hashtable;

import ro.ixsanix.clienti.gui.FisaClientReport;

public final class FisaClientTableSpec implements ReportDataSource
{
    private FisaClientReport report;

    public FisaClientTableSpec(FisaClientReport fisaClientReport)
    {
        report = fisaClientReport;
    }

    @Override
    public final int getColumnCount()
    {
        return 5;
    }

    @Override
    public final int getColumnSpan(int column)
    {
        return 1;
    }

    @Override
    public final String getColumnName(int column)
    {
        return FisaClientReport.COLUMN_NAMES[column];
    }

    @Override
    public final String getTitle()
    {
        return report.getName();
    }

    @Override
    public final Hashtable getPrintCriteria()
    {
        return FisaClientReport.getPrintCriteria(report);
    }

    @Override
    public final boolean isEditable()
    {
        return false;
    }

    @Override
    public final String getCellValue(Object rowData, int columnIndex)
    {
        // The column mapping matches FisaClientTableModel and FisaClientExcelExporter: amounts are
        // formatted and unknown columns give null.
        ClientRecord rowModel = (ClientRecord) rowData;

        switch (columnIndex)
        {
            case 0: return rowModel.name;
            case 1: return AmountFormatter.format(rowModel.income);
            case 2: return AmountFormatter.format(rowModel.expense);
            case 3: return rowModel.type;
            case 4: return AmountFormatter.format(rowModel.balance);
            default: return null;
        }
    }

    @Override
    public final String getFooterValue(int column)
    {
        // Column 0 holds the total label. Columns 1, 2 and 4 take the report's getTotalAmount,
        // getTotalCredit and getTotalBalance, and the type column 3 gets an empty string.
        switch (column)
        {
            case 0: return Messages.total;
            case 1: return AmountFormatter.format(FisaClientReport.getTotalAmount(report));
            case 2: return AmountFormatter.format(FisaClientReport.getTotalCredit(report));
            case 4: return AmountFormatter.format(FisaClientReport.getTotalBalance(report));
            default: return "";
        }
    }
}
