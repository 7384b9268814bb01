/*
 * Base panel for one production item: a red, bold, read-only quantity field that, when pressed,
 * triggers onItemSelected. It also holds the lot, expira date, lock flag and item id, which
 * subclasses turn into a ProductieRecord in buildRecord. The tooltip shows the item id and, when a
 * lot is set, the lot's id, number and expiry date.
 */
package unnamed;

import java.awt.Color;
import java.awt.Font;
import java.util.Date;

import javax.swing.JPanel;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

import ro.ixsanix.stocks.Stock;

public abstract class ProductieItemPanel extends JPanel implements ItemSelectionListener {
    /**
     * getQuantity and buildRecord parse this text, so it must always hold a number that
     * Double.parseDouble accepts.
     */
    protected JTextField qtyF = new JTextField(6);
    protected StockLot lot;
    protected Date expira;
    protected boolean locked = false;
    protected int idProductieItem;
    protected Stock stock;
    protected Magazie magazie;
    protected Date dataProductiei;
    protected ProductieItemGroup parent;

    public abstract ProductieRecord buildRecord();

    protected ProductieItemPanel(ProductieItemGroup productieItemGroup, int fontSize, double quantity, Stock stock, Magazie magazie, Date date, boolean locked, int idProductieItem, StockLot stockLot) {
        this.parent = productieItemGroup;
        this.locked = locked;
        this.idProductieItem = idProductieItem;
        this.stock = stock;
        this.magazie = magazie;
        this.dataProductiei = date;
        this.lot = stockLot;
        setLayout(new MigLayout(""));
        this.qtyF.setFont(new Font(null, Font.BOLD, fontSize));
        this.qtyF.setForeground(Color.RED);
        this.qtyF.setText(StringUtils.formatQuantity(quantity));
        // Typing is disabled; the quantity changes only through setText calls from the selection
        // dialogs.
        this.qtyF.setEditable(false);
        // The lock flag is copied into the adapter, so clicks on an item locked at construction
        // never reach onItemSelected.
        this.qtyF.addMouseListener(new ItemClickAdapter(this, locked, this));
        add(this.qtyF, "grow");
        // This calls the subclass's buildRecord before the subclass constructor body runs, so
        // buildRecord may rely only on fields set above.
        refreshToolTip();
    }

    public final void refreshToolTip() {
        ProductieRecord record = buildRecord();
        String toolTip = "ID_item=" + record.idProductieItem;
        // The check uses the record's lot but the details come from this.lot; both shown
        // buildRecord versions copy this.lot, so they agree.
        if (record.lot != null) {
            toolTip = toolTip + ", LOT {ID=" + this.lot.getId() + ", NR=\"" + this.lot.lotNumber + "\", Expira=" + DateFormats2.dateFormat.format(this.lot.expiryDate) + "}";
        }
        setToolTipText(toolTip);
        // It is set on both the panel and the field, so hovering either shows the same text.
        this.qtyF.setToolTipText(toolTip);
    }

    public double getQuantity() {
        return Double.parseDouble(this.qtyF.getText());
    }

    public final void setIdProductieItem(int idProductieItem) {
        this.idProductieItem = idProductieItem;
    }

    public final ProductieProcess getProcessInstance() {
        return this.parent.getProcessInstance();
    }
}
