/*
 * A scrollable list of production item groups, one per stock from the DataInterface, with a total
 * quantity label below. rebuild creates each group through the subclass's createGroup and loads
 * its existing items via onItemsChanged. It then shows the groups and recomputes the total; the
 * constructor runs it once. getRecords concatenates every group's records, and updateTotal writes
 * the sum of all group quantities into the label.
 */
package unnamed;

import java.util.Date;
import java.util.Vector;
import java.util.stream.Collectors;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import net.andreinc.aleph.AlephFormatter;
import net.miginfocom.swing.MigLayout;

import ro.ixsanix.stocks.Stock;

public abstract class ProductieListPanel extends JPanel {
    protected String title;
    protected DataInterface dataInterface;
    protected JScrollPane scrollPane = new JScrollPane();
    /**
     * These are the groups currently shown; each rebuild replaces them, and updateTotal,
     * getRecords and SingleLotListPanel read them.
     */
    protected Vector<ProductieItemGroup> allItems = new Vector<>();
    protected Magazie magazie;
    protected Date dataProductiei;
    protected ProductieProcess productieProcesInstance;
    protected JLabel totalQty = new JLabel("");
    /**
     * #{qty} is the placeholder that updateTotal fills through AlephFormatter.
     */
    private final String totalQtyText = "<html><font color=red size=+1>#{qty}</font>";

    protected abstract ProductieItemGroup createGroup(ProductieProcess productieProcess, Stock stock, Magazie magazie, Date date, ProductieListPanel productieListPanel);

    protected abstract boolean hasMultipleLots();

    protected ProductieListPanel(String title, DataInterface dataInterface, Magazie magazie, Date date, ProductieProcess productieProcess) {
        this.title = title;
        this.dataProductiei = date;
        this.dataInterface = dataInterface;
        this.magazie = magazie;
        this.productieProcesInstance = productieProcess;
        setLayout(new MigLayout("", "grow", "grow"));
        add(this.scrollPane, "grow, wrap");
        add(this.totalQty, "grow,wrap");
        // rebuild calls the abstract createGroup from this constructor, before any subclass
        // constructor body has run.
        rebuild();
    }

    final void rebuild() {
        JPanel groupsPanel = new JPanel(new MigLayout("", "grow", "grow"));
        Vector<Stock> stocks = this.dataInterface.getStocks();
        // Clearing first makes a rebuild replace the groups instead of appending a second set.
        this.allItems.clear();
        Vector<ProductieItemGroup> groups = new Vector<>();
        for (Stock stock : stocks) {
            ProductieItemGroup group = createGroup(this.productieProcesInstance, stock, this.magazie, this.dataProductiei, this);
            groups.add(group);
            // Every group is loaded before any is added; allItems stays empty until the second
            // loop.
            group.onItemsChanged(this.dataInterface.getItems(stock));
        }
        for (ProductieItemGroup productieItemGroup : groups) {
            groupsPanel.add(productieItemGroup, "grow, wrap");
            this.allItems.add(productieItemGroup);
        }
        // The new panel replaces the viewport content, dropping the previous groups from view.
        this.scrollPane.setViewportView(groupsPanel);
        updateTotal();
    }

    protected final void updateTotal() {
        // Example: groups totalling 2.5 and 1.25 give 3.75, which goes through formatQuantity into
        // the red html label.
        Double total = this.allItems.stream().collect(Collectors.summingDouble(ProductieItemGroup::getTotalQuantity));
        this.totalQty.setText(AlephFormatter.str(totalQtyText).arg("qty", StringUtils.formatQuantity(total)).fmt());
    }

    public final Vector<ProductieRecord> getRecords() {
        Vector<ProductieRecord> records = new Vector<>();
        for (ProductieItemGroup group : this.allItems) {
            records.addAll(group.getRecords());
        }
        return records;
    }

    public final Magazie getMagazie() {
        return this.magazie;
    }
}
