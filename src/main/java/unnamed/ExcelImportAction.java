/*
 * Runs a spreadsheet import of client records when its action fires. It asks for a file and a date
 * format, then reads the file through ExcelRowReader into vectors of valid and invalid rows.
 * Invalid lines are written to the log, and the valid rows go to ClientService together with a
 * default account. Cancelling either prompt, a read failure, or the user declining after errors
 * stops the import before anything is stored.
 */
package unnamed;

import com.j256.ormlite.logger.LoggerFactory$1;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.util.Vector;

import javax.swing.JOptionPane;

import jxl.read.biff.BiffException;

public final class ExcelImportAction implements ActionListener
{
    private ImportContext context;

    public ExcelImportAction(ImportContext context)
    {
        this.context = context;
    }

    @Override
    public final void actionPerformed(ActionEvent actionEvent)
    {
        String fileName = LoggerFactory$1.getLoadDialogLocation(context.frame, "Selectati fisierul de importat", "xls");
        String dateFormat = JOptionPane.showInputDialog(context.frame, "Alegeti formatul de data corect !!!", "MM/dd/yyyy");
        if (fileName == null || dateFormat == null)
        {
            return;
        }

        Vector rows = new Vector();
        Vector invalidRows = new Vector();
        // The first account in ClientService's list is the one passed to importRecords for every
        // imported row.
        AccountItem defaultAccount = (AccountItem) ClientService.getInstance().getAccounts().get(0);

        try
        {
            LoggerFactory$1.readExcel(new File(fileName), new ExcelRowReader(dateFormat, rows, invalidRows), 1);
        }
        catch (IOException | BiffException e)
        {
            ErrorLogger.log(this, e);
            LoggerFactory$1.errorDialog(context.panel, "Fisierul nu poate fi citit: " + e.getMessage(), Messages.nuPotContinua);
            return;
        }

        // Each invalid record is logged with its line number before the warning appears, so the
        // user can find it. The valid rows go through only if the user then confirms.
        if (invalidRows.size() > 0)
        {
            for (int i = 0; i < invalidRows.size(); i++)
            {
                ImportRecord record = (ImportRecord) invalidRows.elementAt(i);
                ErrorLogger.info(this, "Linia " + record.lineNumber + " : " + record.toString());
            }
            LoggerFactory$1.errorDialog(context.panel, "Exista erori la import. Consultati logul pentru detalii", Messages.atentie);
            if (!LoggerFactory$1.confirmDialog(context.panel, "Continuam importul", Messages.confirmare))
            {
                return;
            }
        }

        ClientService.getInstance().importRecords(rows, context.panel, defaultAccount);
        LoggerFactory$1.okDialog(context.panel, Messages.operatieExecutata, Messages.succes);
    }
}
