/*
 * Menu action that passes the row's client to the report's edit callback when one is set, then
 * hides the popup in every case.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import javax.swing.JPopupMenu;

final class PopupEditListener implements ActionListener {

    private final PersFizicaReportMouseListener listener;

    private final ClientRow row;

    private final JPopupMenu menu;

    PopupEditListener(PersFizicaReportMouseListener listener, ClientRow row, JPopupMenu menu) {
        this.listener = listener;
        this.row = row;
        this.menu = menu;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (listener.report.editCallback != null) {
            listener.report.editCallback.onSelect(row.client);
        }
        menu.setVisible(false);
    }
}
