/*
 * Imports last-used numbers from an Excel sheet once the user confirms the expected layout: a
 * sheet named HR or SSM, the CUI in the first column and the last number used in the second.
 * ContractImporter.readExcelIndex reads the file, and its map goes to HrService.importNumberSheet
 * with a GUI log. The popup is hidden whether or not the user confirms.
 */
package unnamed;

import com.j256.ormlite.logger.LoggerFactory$1;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Map;

import javax.swing.JPopupMenu;

final class ImportNumberSheetListener implements ActionListener 
  {
    private JPopupMenu menu;
    private ContextMenuListener owner;
    ImportNumberSheetListener(ContextMenuListener owner , JPopupMenu menu)
    {
      this.owner = owner;
      this.menu = menu;
    }
    
    @Override
    public final void actionPerformed(ActionEvent event)
    {
      if ( LoggerFactory$1.confirmDialog( owner.parentComponent , "Sheet = HR sau SSM ; col1 = CUI , col2 = ultimul numar folosit . Confirmati", Messages.confirmare) )
      {
        String path = LoggerFactory$1.getLoadDialogLocation( owner.parentComponent , Messages.alegetiFisierulSursa, "xls" );
        Map lastNr = ContractImporter.getInstance().readExcelIndex( path );
        HrService.getInstance().importNumberSheet( lastNr, LoggerFactory$1.buildStandardGuiInteractionInterface(owner.parentComponent));
      }
      menu.setVisible(false);
    }
  }
