package unnamed;

import java.awt.BorderLayout;
import java.awt.event.ActionListener;
import javax.swing.JComboBox;
import javax.swing.JPanel;

/**
 * Panel that fills its centre with one public combo box. The listener passed in receives the
 * combo's action events, such as selection changes.
 */
public class AccountSelector extends JPanel {

    public final JComboBox combo = new JComboBox();

    public AccountSelector(ActionListener listener) {
        super(new BorderLayout());
        combo.addActionListener(listener);
        add(combo, BorderLayout.CENTER);
    }
}
