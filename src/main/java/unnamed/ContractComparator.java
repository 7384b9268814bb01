/*
 * Orders HrContractMunca objects by the status text the report computes for them, ignoring case.
 * Both arguments must be contracts, or the casts throw ClassCastException.
 */
package unnamed;

import java.util.Comparator;

import ro.ixsanix.hrSSM.HrContractMunca;
import ro.ixsanix.hrSSM.gui.HrContracteMuncaReport;

/* -------------------------------------------------------------------------
 * Orders contracts by their status text, ignoring case
 *
 * ----------
 */
public final class ContractComparator implements Comparator
{
	@Override
	public final int compare( Object a, Object b )
	  {
	    HrContractMunca c1 = (HrContractMunca)a;
      HrContractMunca c2 = (HrContractMunca)b;
      String statusC1 = HrContracteMuncaReport.getStatusText(c1);
      String statusC2 = HrContracteMuncaReport.getStatusText(c2);
      return statusC1.compareToIgnoreCase(statusC2);
      
	  }
}
