/*
 * On a click on a JLabel, shows the label's tooltip text in an okDialog over the main frame; a
 * label without a tooltip does nothing.
 */
package unnamed;

import com.j256.ormlite.logger.LoggerFactory$1;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import javax.swing.JLabel;

public class IconClickListener extends MouseAdapter {

    @Override
    public void mouseClicked(MouseEvent e) {
        String text = ((JLabel) e.getSource()).getToolTipText();
        if (text != null) {
            LoggerFactory$1.okDialog(AppConstants.mainFrame, text, Messages.detalii);
        }
    }
}
