/*
 * Renders cells of a client table by looking up the ClientRow behind each row in the RecordModel's
 * data and putting the client's contact details in an HTML tooltip. It then colors the cell by
 * column. Column 5 takes its color from the validator's status and shows the client's problem
 * text. Column 0 is highlighted when the row is flagged, and every other column is black on white.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import ro.ixsanix.clienti.ClientPersFizica;

public final class CellStatusRenderer extends DefaultTableCellRenderer {

    /**
     * Shared with the table model; its data vector is indexed directly with the renderer's row
     * argument.
     */
    private RecordModel model;
    
    public CellStatusRenderer(RecordModel model) {
        this.model = model;
    }
    
    @Override
    public final Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        // The superclass call sets up text, font and border first; the code below then overrides
        // colors, tooltip and, for column 5, the text.
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus,
                row, column);
        
        ClientRow c = (ClientRow)model.data.elementAt(row);
        String detalii = "";
        ClientPersFizica client;
        if((client = c.client) != null) {
            // With no client, detalii stays empty and the tooltip reads only "Detalii:".
            detalii = client.getDateContact("<br><li>");
        }
        
        this.setToolTipText("<html> Detalii:" + detalii + "</html>");
        
        // One renderer instance paints every cell, so each branch sets both colors; leaving one
        // out would carry the previous cell's colors over.
        switch(column) {
            case 5:
                int status;
                // Status 1 gives yellow, 2 gives red, and any other value gives white.
                if((status = ClientService.getInstance().validator.getStatus(c))
                        == 1) {
                    this.setBackground(Color.YELLOW);
                    this.setForeground(Color.BLACK);
                }
                else if(status == 2) {
                    this.setBackground(Color.RED);
                    this.setForeground(Color.BLACK);
                }
                else {
                    this.setBackground(Color.WHITE);
                    this.setForeground(Color.BLACK);
                }
                // The cell's own value is replaced here; a row without a client shows an empty
                // cell.
                this.setText(client != null ? client.getProblems() : "");
                
                break;

            case 0:
                if (c.flagged) {
                    this.setBackground(Color.YELLOW);
                    this.setForeground(Color.BLACK);
                    break;
                }
                this.setBackground(Color.WHITE);
                this.setForeground(Color.BLACK);
                break;
            default:
                this.setBackground(Color.WHITE);
                this.setForeground(Color.BLACK);
                break;
        }
        return this;
    }

}
