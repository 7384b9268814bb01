/*
 * Supplies the contract table's cells from a Vector of HrContractMunca rows, rendering the same
 * eight columns as ContractReportModel. Every cell is read-only: isCellEditable returns false and
 * setValueAt ignores its input.
 */
package unnamed;

import java.util.Vector;

import ro.ixsanix.hrSSM.HrContractMunca;
import ro.ixsanix.hrSSM.gui.HrContracteMuncaReport;

/**
 * Supplies the cell values of the contracts table; the cells are read-only
 */
public final class ContractRowValueSource implements RowDataSource 
{
	  
	  @Override
	  public final void setValueAt(
	    Object value,
	    int row,
	    int column,
	    Vector data)
	  {
	  }
    
    @Override
    public final boolean isCellEditable( int row , int column )
    {
      return false;
    }
    
	  @Override
	  public final Object getValueAt(
	    int row,
	    int column,Vector data)
	  {
	    // The row must be a valid index into data and its element must be a HrContractMunca;
	    // columns outside 0 to 7 yield null.
	    HrContractMunca c = (HrContractMunca) data.elementAt(row);
	    switch (column)
	    {
	      case 0:
	        return c.getAngajat().toString();
	      case 1:
	        return c.getCompanie().toString();
	      case 2:
	        return c.getFunctie().toString();
	      case 3:
	        return c.getNumarContract();
	      case 4:
	        return c.getTipProgram().toString();
	      case 5:
	        return StringUtils.formatHours(c.getOre());
	      case 6:
	        return c.getTipContract().toString();
	      case 7:
	        return HrContracteMuncaReport.getStatusText(c);
	    }
	    return null;
	  }
}
