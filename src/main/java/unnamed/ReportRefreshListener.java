/*
 * Refreshes the contracts report when its action fires, by passing the report given at
 * construction to the static HrContracteMuncaReport.refresh.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.hrSSM.gui.HrContracteMuncaReport;

/* -------------------------------------------------------------------------
 * Refreshes the report
 *
 * ----------
 */
public final class ReportRefreshListener implements ActionListener
{
	private HrContracteMuncaReport report;

	public ReportRefreshListener( HrContracteMuncaReport report ) 
    {
		this.report = report;
	}

	@Override
	public final void actionPerformed( ActionEvent ae ) 
    {
		HrContracteMuncaReport.refresh(report);
	}
}
