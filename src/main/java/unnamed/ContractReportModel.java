/*
 * Feeds the report's print output. Column names and their count come from HrContracteMuncaReport,
 * each cell is rendered from a HrContractMunca, and a footer row carries a label, the row count
 * and a total. Column indexes 0 to 7 must match getColumnNames and the cases in
 * ContractRowValueSource, which renders the same values for the table.
 */
package unnamed;

import java.util.Hashtable;

import ro.ixsanix.hrSSM.HrContractMunca;
import ro.ixsanix.hrSSM.gui.HrContracteMuncaReport;

/* -------------------------------------------------------------------------
 * Provides data for printing the report
 *
 * ---------- 
 */
public final class ContractReportModel implements ReportDataSource
{
	private HrContracteMuncaReport report;

	public ContractReportModel( HrContracteMuncaReport report )
	{
		this.report = report;
	}

	@Override
	public final int getColumnCount()
	{
		return HrContracteMuncaReport.getColumnNames().length;
	}

	@Override
	public final int getColumnSpan( int col )
	{
		// Columns 0 to 2 get span 3 and column 4 gets span 2; every other index, including any
		// beyond 7, gets 1.
		switch ( col )
		{
		  case 0:
		  case 1:
		  case 2:
   			return 3;
		  case 3:
		  case 5:
		  case 6:
		  case 7:
		    return 1;
		  case 4:
		    return 2;
		  default:
			return 1;
		}
	}

	@Override
	public final String getColumnName( int col )
	{
		return HrContracteMuncaReport.getColumnNames()[col];
	}

	@Override
	public final String getFooterValue( int col )
	{
		// Only columns 0, 3 and 5 get footer text: the total label, the size of the report model's
		// data, and the formatted getTotal value under the hours column. Every other column gets
		// an empty string.
		switch ( col )
		{
		  case 0:
		    return Messages.total;
		  case 3:
		    return HrContracteMuncaReport.getReportModel(report).data.size() + "";
		  case 5:
		    return AmountFormatter.formatNumber( HrContracteMuncaReport.getTotal(report) );
		}
	    return "";
	}

	@Override
	public final Hashtable getPrintCriteria()
	{
		return HrContracteMuncaReport.getPrintCriteria(report);
	}

  @Override
  public final String getTitle()
  {
    return report.getName();
  }
  
	@Override
	public final boolean isEditable(){ return true; }
	
	@Override
	public final String getCellValue( Object value , int col )
	{
		// A null row value yields null for every column, and so does an unknown column index.
		if(value==null)return null;
		HrContractMunca contract = (HrContractMunca)value;
		switch ( col )
		{
		  case 0:
			  return contract.getAngajat().toString();
		  case 1:
        return contract.getCompanie().toString();
      case 2:
        return contract.getFunctie().toString();
      case 3:
        return contract.getNumarContract();
      case 4:
        return contract.getTipProgram().toString();        
      case 5:
        return StringUtils.formatHours( contract.getOre() );
      case 6:
        return contract.getTipContract().toString();
      case 7:
        return HrContracteMuncaReport.getStatusText(contract);
        default:
			return null;
		}
	}
}
