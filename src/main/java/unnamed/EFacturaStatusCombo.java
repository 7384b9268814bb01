/*
 * A grid of one checkbox per given status that reports which statuses are ticked. reload must run
 * before any box exists, and getSelectedItems pairs boxes with statuses by position.
 */
package unnamed;

import java.awt.GridLayout;
import java.util.List;
import java.util.Vector;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import ro.ixsanix.facturi.efactura.EFacturaStatusIncarcareEnum;

public class EFacturaStatusCombo extends JPanel {

    private final List<EFacturaStatusIncarcareEnum> statuses;

    private final Vector<JCheckBox> boxes = new Vector<>();

    public EFacturaStatusCombo(List<EFacturaStatusIncarcareEnum> statuses, int rows) {
        // A column count of 0 makes GridLayout add as many columns as the fixed row count needs.
        super(new GridLayout(rows, 0));
        this.statuses = statuses;
    }

    public void reload() {
        removeAll();
        boxes.clear();
        for (EFacturaStatusIncarcareEnum s : statuses) {
            // A status with an empty short text is labelled "Netrimisa".
            JCheckBox box = new JCheckBox(s.getShortString().isEmpty() ? "Netrimisa" : s.getShortString());
            boxes.add(box);
            add(box);
        }
        revalidate();
    }

    public Vector getSelectedItems() {
        Vector<EFacturaStatusIncarcareEnum> chosen = new Vector<>();
        for (int i = 0; i < boxes.size(); i++) {
            if (boxes.get(i).isSelected()) {
                // Box i stands for statuses[i] because reload adds them in the list's order.
                chosen.add(statuses.get(i));
            }
        }
        return chosen;
    }
}
