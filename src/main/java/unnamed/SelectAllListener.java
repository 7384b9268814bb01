/*
 * Selects every row of the contracts report. It builds a new selection map keyed by contract id,
 * marks each contract selected, and installs the map as the report's selection. It then sets the
 * count label to the map's size and refreshes the table.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import ro.ixsanix.hrSSM.HrContractMunca;
import ro.ixsanix.hrSSM.gui.HrContracteMuncaReport;

public final class SelectAllListener implements ActionListener
  {
  private HrContracteMuncaReport report;

  public SelectAllListener( HrContracteMuncaReport report )
  {
    this.report = report;
  }
  
  @Override
  public final void actionPerformed( ActionEvent ae )
    {
      Map selection = Collections.synchronizedMap( new LinkedHashMap() );
      // The loop bound comes from getRows while the elements come from getRowData, so both must
      // hold the same rows in the same order.
      for ( int i = 0; i < HrContracteMuncaReport.getRows(report).size() ; i++)
      {
        HrContractMunca c = (HrContractMunca) HrContracteMuncaReport.getRowData(report).elementAt(i);
        c.setSelected(false);
        int id = c.getId();
        // The int id is boxed to an Integer key, which the suspension listeners use to remove
        // entries. Contracts sharing an id collapse into one entry, so the label can show fewer
        // than the row count.
        selection.put(id , c);
        c.setSelected(true);
      }
      HrContracteMuncaReport.setSelectedContracts(report,selection);
      HrContracteMuncaReport.getCountLabel(report).setText( HrContracteMuncaReport.getSelectedContracts(report).size() + "" );
      HrContracteMuncaReport.getTableModel(report).fireTableDataChanged();
    }
  }
