/*
 * On Enter, finds the panel's stock whose unique code equals the field's trimmed text and selects
 * it in the product list.
 */
package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import javax.swing.text.JTextComponent;
import ro.ixsanix.stocks.Stock;
import ro.ixsanix.stocks.gui.AddBonConsumPanel;

public class CodbareKeyListener extends KeyAdapter {

    private final AddBonConsumPanel panel;

    public CodbareKeyListener(AddBonConsumPanel panel) {
        this.panel = panel;
    }

    @Override
    public void keyPressed(KeyEvent e) {
        if (e.getKeyCode() != KeyEvent.VK_ENTER) {
            return;
        }
        JTextComponent field = (JTextComponent) e.getSource();
        String code = field.getText().trim();
        for (Stock stock : panel.stockLogic.getStocks()) {
            // An empty code never matches, so a bare Enter reaches the error call; the first match
            // wins, and the field is cleared for the next scan.
            if (!code.isEmpty() && code.equals(stock.getUniqueCode())) {
                panel.produse.setSelectedItem(stock);
                field.setText("");
                return;
            }
        }
        com.j256.ormlite.logger.LoggerFactory$1.errorDialog(panel, "Nu exista produsul cu codul de bare " + code, Messages.nuPotContinua);
    }
}
