/*
 * Builds the import button row for an EditNirPanel. Each of the five buttons is wired to an action
 * object that receives this importer. Through this importer the actions reach the panel and the
 * parent component.
 */
package unnamed;

import java.awt.Component;
import javax.swing.JButton;
import javax.swing.JPanel;
import ro.ixsanix.contabilitate.gui.EditNirPanel;

public class NirImporter {

    public final EditNirPanel panel;

    public final Component parent;

    public NirImporter(Component parent, EditNirPanel panel) {
        this.parent = parent;
        this.panel = panel;
    }

    /**
     * Each call creates new buttons and new action objects, so separate rows share no listeners.
     */
    public JPanel buttons() {
        JPanel buttons = new JPanel();
        button(buttons, "Import STOCK", new ImportStockAction(this));
        button(buttons, "Import Excel", new ImportExcelAction(this));
        button(buttons, "Import VCont", new ImportVContAction(this));
        button(buttons, "Import XML", new ImportXmlAction(this));
        button(buttons, "Preturi achizitie", new LoadPurchasePricesAction(this));
        return buttons;
    }

    /**
     * Adds one labelled button with a single listener to the given panel, in the order of the
     * calls.
     */
    private static void button(JPanel buttons, String text, java.awt.event.ActionListener action) {
        JButton button = new JButton(text);
        button.addActionListener(action);
        buttons.add(button);
    }
}
