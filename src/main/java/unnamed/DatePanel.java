/*
 * A panel with a ten-column MDateEntryField preset to the current moment, optionally preceded by a
 * label. The title also becomes the field's tooltip.
 */
package unnamed;

import java.util.Date;
import javax.swing.JLabel;
import javax.swing.JPanel;
import mseries.ui.MDateEntryField;

public class DatePanel extends JPanel {

    public final MDateEntryField dataChooser = new MDateEntryField();

    public DatePanel(String title) {
        this(title, true);
    }

    public DatePanel(String title, boolean showTitle) {
        dataChooser.setColumns(10);
        dataChooser.setValue(new Date());
        dataChooser.setToolTipText(title);
        if (showTitle) {
            add(new JLabel(title));
        }
        add(dataChooser);
    }

    public Date getDate() {
        return (Date) dataChooser.getValue();
    }

    public void setDate(Date date) {
        dataChooser.setValue(date);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        dataChooser.setEnabled(enabled);
    }
}
