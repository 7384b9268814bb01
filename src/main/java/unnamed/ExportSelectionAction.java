/*
 * Exports the report's selected contact rows by mapping each selected ContactRow to its number and
 * handing the resulting list to ClientService.exportSelection. With nothing selected, an error
 * dialog is shown and no export runs.
 */
package unnamed;

import com.j256.ormlite.logger.LoggerFactory$1;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.stream.Collectors;

import ro.ixsanix.clienti.gui.PersJuridicaReport;

final class ExportSelectionAction implements ActionListener {
    
    private PersJuridicaReportMouseListener owner;
    ExportSelectionAction(PersJuridicaReportMouseListener owner) {
        this.owner = owner;
    }
    
    @Override
    public final void actionPerformed(ActionEvent e) {
        if (PersJuridicaReport.getSelectedRows(owner.report).size() > 0) {
            // The numbers keep the order of the selected-rows collection.
            ClientService.getInstance().exportSelection(
                    PersJuridicaReport.getSelectedRows(owner.report).stream().map(ContactRow::getNumber)
                    .collect(Collectors.toList()));
        } else {
            LoggerFactory$1.errorDialog(owner.parent,
                                                  "Nu ati selectat nimic",
                                                  Messages.nuPotContinua);
        }
    }
}
