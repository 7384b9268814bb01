/*
 * Supplier-side counterpart of the client variant. It locks the supplier combo to the given
 * partner, shows the movement's toString in a text pane added by buildFilterPanel, and reloads the
 * data. It does no automatic distribution of the sum. buildFilterPanel must run before doStuff,
 * because doStuff writes to the pane.
 */
package ro.ixsanix.contabilitate.extrascont.gui;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextPane;

import ro.ixsanix.contabilitate.gui.FacturiFurnizoriReport;
import ro.ixsanix.utils.Client;

import unnamed.Movement;

public class FacturiFurnizoriReportExtrasCont extends FacturiFurnizoriReport {
    private Client selectedFurnizor;
    private Movement bean;
    private javax.swing.JTextPane detaliiPlataCurentaPane;
    public JDialog parent;

    public FacturiFurnizoriReportExtrasCont(Client selectedFurnizor, Movement bean) {
        this.selectedFurnizor = selectedFurnizor;
        this.bean = bean;
    }

    @Override
    public final JPanel buildFilterPanel() {
        final JPanel panel = super.buildFilterPanel();
        detaliiPlataCurentaPane = new JTextPane();
        panel.add(detaliiPlataCurentaPane, "span 2, grow, push, wrap");

        return panel;

    }



    @Override
    public void doStuff() {
        super.doStuff();
        if (selectedFurnizor != null) {
            furnizoriCombo.setSelectedItem(selectedFurnizor);
            furnizoriCombo.setEditable(false); //make the partner name as a locked value when coming from extract processing
        }

        // No content type is set on this pane, so the movement text is shown as plain text.
        detaliiPlataCurentaPane.setText(bean.toString());

        refreshData();


    }
}
