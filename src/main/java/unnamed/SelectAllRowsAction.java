/*
 * Toggles the selected flag of each ContactRow in a PersJuridicaReport and keeps the report's
 * selected-rows collection in step. It then shows the number of rows now selected and refreshes
 * the table.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.clienti.gui.PersJuridicaReport;

public final class SelectAllRowsAction implements ActionListener {
    private PersJuridicaReport report;
    public SelectAllRowsAction(PersJuridicaReport report) {
        this.report = report;
        
    }
    @Override
    public final void actionPerformed(ActionEvent e) {
        // Counts the rows that are selected after their toggle: with three rows of which one was
        // selected, two end up selected and the label shows 2.
        int count=0;
        // inverts the selection state of every row
        for(int i=0;i < PersJuridicaReport.getRows(report).size();i++) {
            ContactRow currRow;
            if((currRow = (ContactRow)PersJuridicaReport.getAllRows(report)
                    .elementAt(i)).selected) {
                currRow.selected = false;
                PersJuridicaReport.getSelectedRows(report).remove(currRow);
            }
            else {
                PersJuridicaReport.getSelectedRows(report).add(currRow);
                currRow.selected = true;
            }
            if(currRow.selected) count++;
        }
        PersJuridicaReport.getCountLabel(report).setText(String.valueOf(count));
        // Fires a full data change so the table redraws every row's new selection state.
        PersJuridicaReport.getTableModel(report).fireTableDataChanged();
    }
}
