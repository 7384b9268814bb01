/*
 * Panel named "Bon consum" whose centre holds one AddBonConsumPanel. doStuff is forwarded to that
 * panel, so setting up the outer panel also sets up the inner one.
 */
package ro.ixsanix.stocks.gui;

import java.awt.BorderLayout;
import unnamed.BasePanel;

public class BonuriConsumPanel extends BasePanel {

    public final AddBonConsumPanel voucher;

    public BonuriConsumPanel() {
        setName("Bon consum");
        setLayout(new BorderLayout());
        voucher = new AddBonConsumPanel(this);
        add(voucher, BorderLayout.CENTER);
    }

    @Override
    public void doStuff() {
        voucher.doStuff();
    }
}
