package unnamed;

import java.awt.BorderLayout;
import java.awt.event.ActionListener;
import javax.swing.JComboBox;
import javax.swing.JPanel;

/** A combo of the revenue accounts; the listener hears each choice. */
public class AccountSelector extends JPanel {

    public final JComboBox combo = new JComboBox();

    public AccountSelector(ActionListener listener) {
        super(new BorderLayout());
        combo.addActionListener(listener);
        add(combo, BorderLayout.CENTER);
    }
}
