/*
 * Handles the add-contract action by opening a hiring-type ContractDialog inside a JDialog, then
 * saving the contract it produced and reloading the report. The code reads the dialog's bean right
 * after setVisible, which assumes setVisible blocks until the dialog closes, as it does for a
 * modal JDialog.
 */
package unnamed;

import com.j256.ormlite.logger.LoggerFactory$1;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;

import ro.ixsanix.hrSSM.HrContractMunca;
import ro.ixsanix.hrSSM.HrTipOperatie;
import ro.ixsanix.hrSSM.gui.HrContracteMuncaReport;
import ro.ixsanix.utils.users.gui.AdministrationPanel;

/* -------------------------------------------------------------------------
 * Adauga un contract de munca 
 * 
 * 
 * ----------
 */
public final class AddContractListener implements ActionListener
{
	private HrContracteMuncaReport report;

	public AddContractListener( HrContracteMuncaReport report )
	{
		this.report = report;
	}

	@Override
	public final void actionPerformed(ActionEvent ae) {
	    ContractDialog contractDialog = new ContractDialog(
	      null, HrTipOperatie.angajare);
	    JDialog jd = LoggerFactory$1.getJDialog(contractDialog,
	      AppConstants.mainFrame, "Adaugare contract munca", 2.0, true);
	    // The DialogCloser lets the dialog dispose its own JDialog, so it is set before
	    // setVisible, which blocks until the dialog is closed.
	    contractDialog.dialogInterface = new DialogCloser(jd);
	    jd.setVisible(true);
        // if all is well, do some work
	    HrContractMunca c = contractDialog.bean;
	    // A null bean, or a countReferences result of zero or less, skips both the save and the
	    // reload.
	    if (c != null && 
	      HrService.getInstance().countReferences(c) > 0) 
	    {
	      HrService.getInstance().saveContract(c, AdministrationPanel.currentUser);
	      report.reload();
	    }
	  }
	
}
