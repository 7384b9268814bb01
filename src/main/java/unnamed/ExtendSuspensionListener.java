/*
 * Extends the suspension of the contracts selected in the report. The action needs the manage
 * permission and at least one selected contract. It then passes the selected contracts to
 * HrService.extendSuspensions with a GUI log. The contracts it returns are unselected and taken
 * out of the selection, the table is refreshed, and the popup is hidden.
 */
package unnamed;

import com.j256.ormlite.logger.LoggerFactory$1;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JPopupMenu;

import ro.ixsanix.hrSSM.HrContractMunca;
import ro.ixsanix.hrSSM.gui.HrContracteMuncaReport;
import ro.ixsanix.utils.users.gui.AdministrationPanel;

final class ExtendSuspensionListener implements ActionListener 
  {
    private JPopupMenu menu;
    private ContextMenuListener owner;
    ExtendSuspensionListener(ContextMenuListener owner , JPopupMenu menu)
    {
      this.owner = owner;
      this.menu = menu;
    }
    @Override
    public final void actionPerformed(ActionEvent event)
    {
      // This check uses canManageContracts, while ending a suspension checks canSuspendContracts;
      // a refusal returns without hiding the popup.
      if ( ! HrContracteMuncaReport.canManageContracts(owner.report) ) 
      {
       LoggerFactory$1.errorDialog( owner.parentComponent , AmountFormatter.format(Messages.drepturiInsuficienteManage,new String[]{}), Messages.nuPotContinua );
       return ;
      }
      if ( HrContracteMuncaReport.getSelectedContracts(owner.report).size() <= 0 ) 
      { 
       LoggerFactory$1.errorDialog( owner.parentComponent ,  AmountFormatter.format(Messages.selectatiCelPutin1Linie,new String[]{}), Messages.nuPotContinua );
       menu.setVisible(false);
       return ;
      }
      Map extended = HrService.getInstance().extendSuspensions(HrContracteMuncaReport.getSelectedContracts(owner.report).values() ,  
       LoggerFactory$1.buildStandardGuiInteractionInterface(owner.parentComponent) , AdministrationPanel.currentUser);
      // When the result is null, nothing is unselected and the table is not refreshed; the popup
      // is still hidden below.
      if ( extended != null )
      {
        Iterator it = extended.values().iterator();
        while ( it.hasNext() )
        {
          HrContractMunca contract = (HrContractMunca)it.next();
          // The lookup by contract id expects every returned contract to still be in the selection
          // map. Removing it keeps the map in step with the count of selected rows.
          HrContractMunca selectedContract = (HrContractMunca)HrContracteMuncaReport.getSelectedContracts(owner.report).get(contract.getId());
          selectedContract.setSelected( false );
          HrContracteMuncaReport.getSelectedContracts(owner.report).remove(new Integer(contract.getId()));
        }
        HrContracteMuncaReport.getTableModel(owner.report).fireTableDataChanged();
      }
      menu.setVisible(false);
    }
  }
