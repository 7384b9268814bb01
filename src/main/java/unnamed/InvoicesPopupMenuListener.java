/*
 * Shows a context menu over the issued-invoices report when the left mouse button is pressed, and
 * builds a fresh five-item menu on each press. The items cover resending, bulk PDF saving,
 * invoicing online orders and two exports. Each item forwards to the report or an exporter and
 * then hides the menu. The listener keeps only the report and the component used as the parent for
 * any dialogs the actions open.
 */
package unnamed;

import com.j256.ormlite.logger.LoggerFactory$1;

import java.awt.Component;
import java.io.File;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import ro.ixsanix.facturi.gui.FacturiEmiseReport;

public final class InvoicesPopupMenuListener extends MouseAdapter {
    private Component owner;
    private FacturiEmiseReport report;

    public InvoicesPopupMenuListener(FacturiEmiseReport report, Component parent) {
        this.report = report;
        this.owner = parent;
    }

    @Override
    public final void mousePressed(MouseEvent e) {
        // Only presses whose modifiers include button 1 open the menu; other buttons do nothing.
        if ((e.getModifiers() & InputEvent.BUTTON1_MASK) > 0) {
            JPopupMenu menu = new JPopupMenu();
            JMenuItem mi = new JMenuItem("Retrimite E-factura");
            Component parent = this.owner;
        mi.addActionListener(menuEvent -> {
            FacturiEmiseReport.resendToEFactura(this.report, parent);
            menu.setVisible(false);
        });

            menu.add(mi);
            mi = new JMenuItem("Salveaza facturile in format PDF, bulk");
            Component pdfParent = this.owner;
        mi.addActionListener(menuEvent -> {
            FacturiEmiseReport.downloadAllInvoices(this.report, pdfParent);
            menu.setVisible(false);
        });

            menu.add(mi);
            mi = new JMenuItem("Factureaza comenzi online");
            Component ordersParent = this.owner;
        mi.addActionListener(menuEvent -> {
            FacturiEmiseReport.invoiceOnlineOrders(ordersParent);
            menu.setVisible(false);
        });

            menu.add(mi);
            mi = new JMenuItem("Export WinMentor");
            Component winMentorParent = this.owner;
        mi.addActionListener(menuEvent -> {
            WinMentorExporter exporter = WinMentorExporter.getInstance();
            Vector lines = FacturiEmiseReport.getData(this.report);

            // A null range skips the whole export and leads to the failure message.
            ExportDateRange dateRange = LoggerFactory$1.exportDateConta(winMentorParent);
            Map idsAndVatCategories = Collections.synchronizedMap(new LinkedHashMap());
            Vector groups = ClientService.getInstance().getClientsInGroup("pers_juridice_groups_tvaincasare", -1);
            ClientService.getInstance().getClientsInGroup("pers_juridice_groups_platitor_tva", -1);
            Vector tvaGroups = ClientService.getInstance().getClientsInGroup("group_furnizor_taxare_inversa", -1);
            String directory = null;
            if (dateRange != null) {
                directory = dateRange.directory;
                (new File(directory)).mkdirs();
                // The folder and any missing parents were just created by mkdirs. prepareExport,
                // exportInvoices and finishExport then run in that order on the same directory.
                exporter.prepareExport(directory);
                int startIndex = dateRange.startIndex;
                int endIndex = dateRange.endIndex;
                Date fromDate = dateRange.fromDate;
                Date toDate = dateRange.toDate;
                // The output file is named facturiemise_<from>__<to>.txt inside that directory,
                // with both dates formatted by DateFormats2.dateFormat. The start and end indices
                // from the range dialog are passed along with all of the report's rows.
                exporter.exportInvoices(directory + File.separator + "facturiemise_" + DateFormats2.dateFormat.format(fromDate) + "__" + DateFormats2.dateFormat.format(toDate) + ".txt", startIndex, endIndex, lines, idsAndVatCategories, groups, tvaGroups);
                exporter.finishExport(directory);
            }
            // Success is reported whenever a range was chosen, because directory is set only in
            // that branch.
            if (directory != null) {
                LoggerFactory$1.okDialog(winMentorParent, "Datele au fost salvate la " + directory, Messages.succes);
            } else {
                LoggerFactory$1.errorDialog(winMentorParent, "Export esuat", Messages.eroare);
            }
        });


            menu.add(mi);
            mi = new JMenuItem("Export Dever");
            Component deverParent = this.owner;
        mi.addActionListener(menuEvent -> {
            // The start and end dates come from the report's criteria maps, and the exporter gets
            // the table model's full data vector. Its boolean result decides which dialog is
            // shown.
            Date startDate = (Date) FacturiEmiseReport.getCriteria(this.report).get(InvoiceParamKeys.START_DATE);
            Date endDate = (Date) FacturiEmiseReport.getCriteriaMap(this.report).get(InvoiceParamKeys.END_DATE);

            boolean success = DbManager.getDeverExporter().exportDever(FacturiEmiseReport.getTableModel(this.report).data, startDate, endDate);
            if (success) {
                LoggerFactory$1.okDialog(deverParent, "Exportul a fost efectuat", Messages.succes);
            } else {
                LoggerFactory$1.errorDialog(deverParent, "Export esuat", Messages.eroare);
            }
        });

            menu.add(mi);
            // The report's table is set as the invoker, while the menu appears at the click point
            // relative to the component that received the press.
            menu.setInvoker(FacturiEmiseReport.getTable(this.report));
            menu.show(e.getComponent(), e.getX(), e.getY());
        }

    }
}
