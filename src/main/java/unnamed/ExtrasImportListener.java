/*
 * Starts a bank-statement import. It shows an error dialog and stops unless the account box passes
 * anythingButAllSelected. It then asks for a csv or xml file and passes the file, the selected
 * ImportOptions and a new StatementDispatcher to the ExtrasImporter singleton. Finally it
 * refreshes the report.
 */
package unnamed;

import com.j256.ormlite.logger.LoggerFactory$1;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import ro.ixsanix.contabilitate.gui.FacturiClientiReport;

public class ExtrasImportListener implements ActionListener {

    private final FacturiClientiReport report;

    public ExtrasImportListener(FacturiClientiReport report) {
        this.report = report;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (!LoggerFactory$1.anythingButAllSelected(report.cont)) {
            LoggerFactory$1.errorDialog(report, "Alegeti registrul (contul) extrasului", Messages.nuPotContinua);
            return;
        }
        ImportOptions options = (ImportOptions) report.cont.getSelectedItem();
        String path = LoggerFactory$1.getLoadDialogLocation(report, "Alegeti extrasul de cont (revolut .csv, otp .xml)", "csv,xml");
        // A cancelled file choice gives null and ends without importing or refreshing.
        if (path == null) {
            return;
        }
        ExtrasImporter.getInstance().importFile(new File(path), options, new StatementDispatcher(report, options));
        report.refreshData();
    }
}
