/*
 * A bordered Swing panel that holds all production items for one stock: an add button spanning two
 * cells, then the item panels in a MigLayout grid. Subclasses choose the item panel type in
 * createItem and define how onItemsChanged and onItemClicked react. addItem creates an item,
 * records it in items and places it. getRecords returns records for unlocked items only, each
 * stamped with the group's stock. getTotalQuantity sums every item, including locked ones.
 */
package unnamed;

import java.awt.Font;
import java.util.Date;
import java.util.List;
import java.util.Vector;
import java.util.stream.Collectors;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;

import net.miginfocom.swing.MigLayout;

import ro.ixsanix.stocks.Stock;

public abstract class ProductieItemGroup extends JPanel {
    protected Stock stock;
    protected int fontSize;
    protected Magazie magazie;
    protected Date dataProductiei;
    protected ProductieProcess productieProcesInstance;
    protected ProductieListPanel parentListAdapter;
    /**
     * Items are kept in insertion order; SingleLotListPanel reads this list directly to collect
     * lot numbers.
     */
    List<ProductieItemPanel> items = new Vector<>();

    public abstract ProductieItemPanel createItem(int fontSize, double quantity, Stock stock, Magazie magazie, Date date, int idProductieItem, boolean locked, StockLot stockLot);

    protected double getTotalQuantity() {
        // Each getQuantity parses its text field, so a single non-numeric field makes the whole
        // total throw.
        return this.items.stream().collect(Collectors.summingDouble(ProductieItemPanel::getQuantity));
    }

    protected final ProductieItemPanel addItem(int fontSize, double quantity, Magazie magazie, Date date, int idProductieItem, boolean locked, int columns, StockLot stockLot) {
        ProductieItemPanel item = createItem(fontSize, quantity, this.stock, magazie, date, idProductieItem, locked, stockLot);
        this.items.add(item);
        // the add button occupies the first two cells of the layout
        String constraints = "grow";
        // Example with columns 4: the first row is the button plus two items, so the second item
        // gets wrap ((2+2)%4==0), and so does every fourth item after it. A columns value of 0
        // throws ArithmeticException.
        if ((this.items.size() + 2) % columns == 0) {
            constraints = "grow,wrap";
        }
        add(item, constraints);
        return item;
    }

    protected abstract void onItemsChanged(List list);

    protected abstract void onItemClicked(ProductieItemPanel productieItemPanel);

    protected ProductieItemGroup(ProductieProcess productieProcess, Stock stock, int fontSize, int columns, Magazie magazie, Date date, ProductieListPanel productieListPanel) {
        this.productieProcesInstance = productieProcess;
        this.stock = stock;
        this.fontSize = fontSize;
        this.magazie = magazie;
        this.dataProductiei = date;
        this.parentListAdapter = productieListPanel;
        setLayout(new MigLayout());
        setBorder(new EtchedBorder());
        JButton addButton = new JButton("<html> + " + stock.getLabel() + "</html>");
        // columns is passed on so every later addItem call uses the same row width.
        addButton.addActionListener(new AddItemListener(this, fontSize, magazie, date, columns));
        addButton.setFont(new Font(null, Font.BOLD, fontSize));
        add(addButton, "span 2,grow");
        setBorder(new EtchedBorder());
    }

    public final List<ProductieRecord> getRecords() {
        List<ProductieRecord> records = new Vector<>();
        for (ProductieItemPanel item : this.items) {
            // Locked items produce no record at all.
            if (!item.locked) {
                ProductieRecord record = item.buildRecord();
                // buildRecord leaves stock unset, so the group fills in its own.
                record.stock = this.stock;
                records.add(record);
            }
        }
        return records;
    }

    public final ProductieProcess getProcessInstance() {
        return this.productieProcesInstance;
    }
}
