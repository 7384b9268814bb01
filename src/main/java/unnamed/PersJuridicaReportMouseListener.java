/*
 * Mouse handler for a report's contact table. A left press on a row flips that row's selected
 * flag, keeps the report's selected-rows collection and count label in step, and redraws only that
 * row; a left press outside the rows does nothing. Any other button opens a popup of export and
 * SMS actions, each built with this listener.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import ro.ixsanix.clienti.gui.PersJuridicaReport;

public class PersJuridicaReportMouseListener extends MouseAdapter {

    final PersJuridicaReport report;

    final Component parent;

    public PersJuridicaReportMouseListener(PersJuridicaReport report, Component parent) {
        this.report = report;
        this.parent = parent;
    }

    @Override
    public void mousePressed(MouseEvent e) {
        JTable table = (JTable) e.getSource();
        int row = table.rowAtPoint(e.getPoint());
        if (SwingUtilities.isLeftMouseButton(e)) {
            if (row >= 0) {
                ContactRow contact = (ContactRow) PersJuridicaReport.getRows(report).elementAt(row);
                contact.selected = !contact.selected;
                if (contact.selected) {
                    PersJuridicaReport.getSelectedRows(report).add(contact);
                } else {
                    PersJuridicaReport.getSelectedRows(report).remove(contact);
                }
                // The label shows the collection's size after the add or the remove.
                PersJuridicaReport.getCountLabel(report).setText(String.valueOf(PersJuridicaReport.getSelectedRows(report).size()));
                PersJuridicaReport.getTableModel(report).fireTableRowsUpdated(row, row);
            }
            return;
        }
        // A new menu is built on each non-left press, and the TXT and XLS export actions also
        // receive it.
        JPopupMenu menu = new JPopupMenu();
        item(menu, "Export TXT").addActionListener(new ExportTxtAction(this, menu));
        item(menu, "Export XLS").addActionListener(new ExportXlsAction(this, menu));
        item(menu, "Export numere").addActionListener(new ExportSelectionAction(this));
        item(menu, "Trimite SMS").addActionListener(new SendSmsAction(this));
        menu.show(e.getComponent(), e.getX(), e.getY());
    }

    private static JMenuItem item(JPopupMenu menu, String text) {
        JMenuItem item = new JMenuItem(text);
        menu.add(item);
        return item;
    }
}
