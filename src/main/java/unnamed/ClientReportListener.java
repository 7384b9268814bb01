/*
 * Generates a report for the client chosen in the report's combo box, over a period the user
 * enters. A client must be selected first. The user then enters the end date of the previous
 * period, which defaults to the start of the current month, and the end date of the current
 * period, which defaults to one month later. Both dates must be given and the selection must be a
 * ClientPersJuridica before HrService generates the report.
 */
package unnamed;

import com.j256.ormlite.logger.LoggerFactory$1;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

import ro.ixsanix.clienti.ClientPersJuridica;
import ro.ixsanix.hrSSM.gui.HrContracteMuncaReport;
import ro.ixsanix.utils.users.gui.AdministrationPanel;

/**
 * Generates a client report
 */
public final class ClientReportListener implements ActionListener
{
  private HrContracteMuncaReport report;
  private Component parent;
  
  public ClientReportListener( HrContracteMuncaReport report , Component parent )
  {
    this.report = report;
    this.parent = parent;
  }
  
  @Override
  public final void actionPerformed(ActionEvent ae) 
  {
    // The client is checked before any date dialog, so the user is not asked for dates without a
    // client.
    if ( ! LoggerFactory$1.anythingButAllSelected( HrContracteMuncaReport.getClientCombo(report) ) )
    {
      LoggerFactory$1.errorDialog(parent, Messages.alegetiUnClient, Messages.nuPotContinua);
      return ;
    }
    Date di = LoggerFactory$1.getDateInputDialog(
      parent, "Introduceti data finala a perioadei raportului precedent", 
        LoggerFactory$1.getStartOfDay(LoggerFactory$1.getStartOfMonth(new Date())) );
    // Example: if di is 1 March, the second dialog starts at 1 April; a null di gives that dialog
    // no default.
    Date df = di == null ? null : LoggerFactory$1.addMonthsToDate(di, 1);
    df = LoggerFactory$1.getDateInputDialog(
        parent, "Introduceti data finala a raportului curent", df);
    if ( di != null && df != null )
    {
      Object cs = HrContracteMuncaReport.getClientCombo(report).getSelectedItem();
      // The combo can hold items that are not a ClientPersJuridica, so the type is checked before
      // the cast.
      if ( cs instanceof ClientPersJuridica )
      {
        ClientPersJuridica client = (ClientPersJuridica) cs;
        HrService.getInstance().generateReport(client, 
          AdministrationPanel.currentUser, di, df);
      }else{
        LoggerFactory$1.errorDialog(parent, Messages.alegetiUnClient, Messages.nuPotContinua);
      }
    }else{
      // Reached when either date dialog returns null.
      LoggerFactory$1.errorDialog(parent, Messages.nuPotContinua, Messages.operatieEsuata);        
    }
  }
}
