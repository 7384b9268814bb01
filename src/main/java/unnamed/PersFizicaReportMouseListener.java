/*
 * Drives row selection and the context menu for the PersFizicaReport table. A left-button press
 * toggles the row's selected flag, updates the report's collection of selected ids and its count
 * label to match, and redraws that row. Any other press opens a popup with a single edit item.
 * Only mousePressed does any work.
 */
package unnamed;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;

import ro.ixsanix.clienti.gui.PersFizicaReport;

public final class PersFizicaReportMouseListener implements MouseListener
{
    final PersFizicaReport report;

    public PersFizicaReportMouseListener(PersFizicaReport report)
    {
        this.report = report;
    }

    @Override
    public final void mouseClicked(MouseEvent e)
    {
    }

    @Override
    public final void mouseEntered(MouseEvent e)
    {
    }

    @Override
    public final void mouseExited(MouseEvent e)
    {
    }

    @Override
    public final void mousePressed(MouseEvent e)
    {
        JTable table = (JTable) e.getSource();
        int row = table.rowAtPoint(e.getPoint());

        // A press outside any row gives -1 and is ignored.
        if (row == -1)
        {
            return;
        }

        final ClientRow clientRow = (ClientRow) PersFizicaReport.getRowModel(report).getRow(row);

        if ((e.getModifiers() & InputEvent.BUTTON1_MASK) > 0)
        {
            // The id is added or removed based on the flag before it flips, so an unselected row
            // is added and then marked selected. The label shows the new count, for example 3
            // after a third row is picked.
            if (!clientRow.selected)
            {
                PersFizicaReport.getSelectedIds(report).add(clientRow.id);
                PersFizicaReport.getCountLabel(report).setText(PersFizicaReport.getSelectedIds(report).size() + "");
            }
            else
            {
                PersFizicaReport.getSelectedIds(report).remove(clientRow.id);
                PersFizicaReport.getCountLabel(report).setText(PersFizicaReport.getSelectedIds(report).size() + "");
            }

            clientRow.selected = !clientRow.selected;

            PersFizicaReport.getTableModel(report).fireTableRowsUpdated(row, row);
        }
        else
        {
            final JPopupMenu popup = new JPopupMenu();
            JMenuItem editItem = new JMenuItem(Messages.modifica);
            popup.add(editItem);
            popup.setInvoker(PersFizicaReport.getTable(report));

            // PopupEditListener is given this listener, the clicked row and the popup.
            editItem.addActionListener(new PopupEditListener(this, clientRow, popup));

            popup.show(e.getComponent(), e.getX(), e.getY());
        }
    }

    @Override
    public final void mouseReleased(MouseEvent e)
    {
    }
}
