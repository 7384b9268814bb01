/*
 * Builds and shows the contracts table's context menu on a mouse press and wires each entry to its
 * action. Only mousePressed does work; the other mouse callbacks are empty. The Reges entry
 * imports contracts from a JSON file inline. The Revisal XLS, suspension and number-sheet entries
 * are separate listeners that receive this listener and the popup, read report and parentComponent
 * through it, and on most paths hide the popup when done.
 */
package unnamed;

import com.j256.ormlite.logger.LoggerFactory$1;

import java.awt.Component;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;

import ro.ixsanix.hrSSM.gui.HrContracteMuncaReport;
import ro.ixsanix.utils.users.gui.AdministrationPanel;
import ro.prinezo.utils.noarch.BulkInfoType;

public final class ContextMenuListener implements MouseListener
  {
  /**
   * Package-visible so that the entry listeners can reach the report and the dialog parent through
   * their owner.
   */
  final HrContracteMuncaReport report;
  final Component parentComponent;
  
  public ContextMenuListener( HrContracteMuncaReport report , Component parentComponent  )
  {
    this.report = report;
    this.parentComponent = parentComponent;
  }
  
  @Override
  public final void mouseClicked(MouseEvent e) { }

  @Override
  public final void mouseEntered(MouseEvent e) { }

  @Override
  public final void mouseExited(MouseEvent e) { }

  @Override
  public final void mousePressed(MouseEvent e) 
  {
    // The mask tested is BUTTON1, so the menu opens on a left-button press.
    if ( ( e.getModifiers() & InputEvent.BUTTON1_MASK ) > 0 )
    {
      // A new popup and new items are built on every press, so each entry listener holds the popup
      // of that press.
      JPopupMenu m = new JPopupMenu();
      JMenuItem mii = new JMenuItem( "Import Reges");
      mii.addActionListener( event ->
       {
              
              // Nothing is put in columnMap here, so importContracts receives an empty key set as
              // its column set.
              Map columnMap = Collections.synchronizedMap( new LinkedHashMap() );
              String cuiFirma = JOptionPane.showInputDialog( parentComponent ,"Introduceti codul fiscal al societatii", "");
              // A null tax code or a null file path ends the action before the warning dialog
              // appears or any log is built.
              if ( cuiFirma == null ) return ;
              String jsonFile = LoggerFactory$1.getLoadDialogLocation( parentComponent , Messages.alegetiFisierulSursa, "json, JSON, Json");
              if ( jsonFile == null ) return ;
              LoggerFactory$1.okDialog( parentComponent , 
                "Operatia poate dura destul de mult ! Apasati OK pentru a incepe ! " , Messages.atentie );                
              ImportLogger importLogger = LoggerFactory$1.buildStandardGuiInteractionInterface( parentComponent );
              importLogger.log( BulkInfoType.INFO , "------------------------------------------");
              importLogger.log( BulkInfoType.INFO , "Procesam fisierul " + jsonFile );
              // A null result is treated as invalid data: the file is reported as ignored, both in
              // an error dialog and in the log.
              Map parsedContracts = ContractImporter.getInstance().parseContractsJson(cuiFirma, jsonFile );

              
              System.out.println( parsedContracts );
              
              
              if ( parsedContracts != null )
              {
                // The boolean returned by importContracts decides between the OK line and the
                // error line; the closing log lines follow in either case.
                if ( ContractImporter.getInstance().importContracts(parsedContracts, importLogger, AdministrationPanel.currentUser, columnMap.keySet(), jsonFile))
                    importLogger.log(BulkInfoType.INFO, "Fisier importat OK : " + jsonFile );
                else importLogger.log(BulkInfoType.ERROR, "Au fost erori la importul fisierului " + jsonFile );
                      
                importLogger.log( BulkInfoType.INFO , "Finalizat procesarea fisierului " + jsonFile );
                importLogger.log( BulkInfoType.INFO , "------------------------------------------");
          }else{
              String msg = "Date invalide pentru fisierul " + jsonFile + " Fisierul va fi ignorat " ;
              LoggerFactory$1.errorDialog( parentComponent , msg , Messages.nuPotContinua );
              importLogger.log(BulkInfoType.ERROR, msg );  
          }
      // finish runs on both the imported path and the invalid path, after all messages for the
      // file are logged.
      importLogger.finish();
       
            }) ;
      m.add(mii);
      mii = new JMenuItem( "Import Revisal XLS" );
      mii.addActionListener( new ImportXlsListener( this , m ) );
      m.add(mii);
      mii = new JMenuItem( AmountFormatter.format( Messages.prelungesteSuspendareaLaSelectie , new String[]{} ) );
      mii.addActionListener(new ExtendSuspensionListener(this,m)  );
      m.add(mii);
      mii = new JMenuItem( AmountFormatter.format( Messages.inceteazaSuspendareaLaSelectie , new String[]{} ) );
      mii.addActionListener(new EndSuspensionListener( this , m ));
      m.add(mii);   
      mii = new JMenuItem( "Import caiet numere" );
      mii.addActionListener( new ImportNumberSheetListener( this , m ));
      m.add(mii);
      // The popup's invoker is the report's table component, while it is shown at the press point
      // on the event's own component.
      m.setInvoker(HrContracteMuncaReport.getTableComponent(report));
			m.show(e.getComponent(), e.getX(), e.getY());
    }
  }

  @Override
  public final void mouseReleased(MouseEvent e)
  {
  
  }
  
  
}
