/*
 * Imports contracts from one or more Revisal XLS files chosen by the user, with one GUI log shared
 * by all files. ContractImporter.readExcelRows reads each file and also receives a new column map.
 * The rows then go to importContracts together with that map's key set. A file with invalid data
 * is reported and skipped while the loop moves on, and once every file is processed the log is
 * finished and the popup hidden.
 */
package unnamed;

import com.j256.ormlite.logger.LoggerFactory$1;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JPopupMenu;

import ro.ixsanix.utils.users.gui.AdministrationPanel;
import ro.prinezo.utils.noarch.BulkInfoType;

  final class ImportXlsListener implements ActionListener 
  {
    private JPopupMenu menu;
    private ContextMenuListener owner;
    ImportXlsListener(ContextMenuListener owner , JPopupMenu menu)
    {
      this.owner = owner;
      this.menu = menu;
    }
    @Override
    public final void actionPerformed(ActionEvent event)
    {
      File[] inFiles = LoggerFactory$1.getLoadDialogLocationMultipleFiles(owner.parentComponent , Messages.alegetiFisierulSursa, "xls");
      // A null or empty choice returns before the warning dialog, so no log is built and the popup
      // is not hidden here.
      if ( inFiles == null || inFiles.length == 0 ) return ;
       LoggerFactory$1.okDialog( owner.parentComponent , 
                  "Operatia poate dura destul de mult ! Apasati OK pentru a incepe ! " , Messages.atentie );
      ImportLogger importLogger = LoggerFactory$1.buildStandardGuiInteractionInterface( owner.parentComponent );
      for ( File inFile : inFiles )
      {
        // A new column map for each file keeps one file's columns out of the next file's key set.
        Map columnMap = Collections.synchronizedMap( new LinkedHashMap() );
        importLogger.log( BulkInfoType.INFO , "------------------------------------------");
        importLogger.log( BulkInfoType.INFO , "Procesam fisierul " + inFile.getAbsolutePath() );
        Map readContracts = ContractImporter.getInstance().readExcelRows(inFile.getAbsolutePath(), columnMap);
        if ( readContracts != null )
        {
          // importContracts receives the file name, while the log lines use the absolute path.
          if ( ContractImporter.getInstance().importContracts(readContracts, importLogger, AdministrationPanel.currentUser, columnMap.keySet(), inFile.getName() ))
              importLogger.log(BulkInfoType.INFO, "Fisier importat OK : " + inFile.getAbsolutePath() );
              else importLogger.log(BulkInfoType.ERROR, "Au fost erori la importul fisierului " + inFile.getAbsolutePath() );
        }else{
            // Each invalid file opens its own error dialog and the loop continues, so several bad
            // files give several dialogs.
            String msg = "Date invalide pentru fisierul " + inFile.getAbsolutePath() + " Fisierul va fi ignorat " ;
            LoggerFactory$1.errorDialog( owner.parentComponent , msg , Messages.nuPotContinua );
            importLogger.log(BulkInfoType.ERROR, msg );  
        }
        
        importLogger.log( BulkInfoType.INFO , "Finalizat procesarea fisierului " + inFile.getAbsolutePath() );
        importLogger.log( BulkInfoType.INFO , "------------------------------------------");
      }  
      importLogger.finish();
      menu.setVisible(false);
      
    }
  }
