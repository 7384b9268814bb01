/*
 * Opens a one-item delete popup when the mouse is pressed over a row of a FisaClientReport table.
 * The row is looked up in the report's model, and only records with a positive id get the menu.
 * The menu item is wired to a DeleteRecordAction that receives this listener, the record and the
 * popup. The report and parent fields are package-visible so that action can reach them.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;

import ro.ixsanix.clienti.gui.FisaClientReport;

public final class FisaRowMouseListener implements MouseListener {
    final FisaClientReport report;
    final Component parent;
    public FisaRowMouseListener(FisaClientReport report, Component parent) {
        this.report = report;
        this.parent=parent;
        
    }
    @Override
    public final void mouseClicked(MouseEvent e) {
    
    }
    @Override
    public final void mouseEntered(MouseEvent e) {
    
    }
    @Override
    public final void mouseExited(MouseEvent e) {
    
    }
    @Override
    public final void mousePressed(MouseEvent e) {
        JTable table = (JTable) e.getSource();
        int row;
        // rowAtPoint returns -1 below the last row or outside the table, so no menu is built.
        if ((row = table.rowAtPoint(e.getPoint())) == -1) {
            return;
        }
        ClientRecord record;
        // Records with an id of 0 or less get no menu.
        if ((record = (ClientRecord) FisaClientReport.getModel(report).getRow(row)).id <= 0) {
            return;
        }
        // A new popup is built on every press, so each menu is tied to the record under the
        // pointer.
        JPopupMenu popup = new JPopupMenu();
        JMenuItem item = new JMenuItem(Messages.sterge);
        popup.add(item);
        popup.setInvoker(FisaClientReport.getTable(this.report));
        item.addActionListener(new DeleteRecordAction(this, record,
                                                      popup));
        popup.show(e.getComponent(), e.getX(), e.getY());
    }
    @Override
    public final void mouseReleased(MouseEvent e) {
    
    }
}
