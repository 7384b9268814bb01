/*
 * A Swing screen that records a production run in one warehouse. The user adds raw-material stocks
 * and finished-product stocks, enters quantities in two list panels, and saves them through a
 * ProductieProcess. Two ListData objects hold the chosen stocks and the lines already typed, and
 * the list panels are rebuilt from them whenever a stock is added or the warehouse changes. Before
 * a rebuild, keepLines copies the records out of the current panels so typed quantities survive.
 * Changing the warehouse or saving starts a fresh process and empties both lists.
 */
package unnamed;

import com.j256.ormlite.logger.LoggerFactory$1;
import java.awt.event.ActionEvent;
import java.sql.SQLException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;
import net.miginfocom.swing.MigLayout;
import ro.ixsanix.stocks.Stock;
import ro.ixsanix.stocks.StockLogic;

public class ProductiePanel extends BasePanel {

    public final JComboBox<Magazie> magazie = new JComboBox<>();

    /**
     * Both combos are filled once from StockLogic's stocks when the panel is built.
     */
    public final ClientCombo inputCombo = new ClientCombo(new ClientComboModel(StockLogic.getInstance().getStocks()));

    public final ClientCombo outputCombo = new ClientCombo(new ClientComboModel(StockLogic.getInstance().getStocks()));

    /**
     * clear replaces the process, and rebuild then hands the new one to both list panels.
     */
    public ProductieProcess process = new ProductieProcess();

    /**
     * Recreated on every rebuild, so read them through these fields rather than keeping an older
     * reference.
     */
    public ProductieListPanel inputs, outputs;

    private final ListData inputData = new ListData(), outputData = new ListData();

    private final JPanel lists = new JPanel(new MigLayout("fill", "[grow,fill][grow,fill]", "[grow,fill]"));

    public ProductiePanel() {
        setName("Productie");
        setLayout(new MigLayout("fill", "[fill]", "[][grow,fill][]"));
        JPanel top = new JPanel(new MigLayout());
        LoggerFactory$1.replaceItemsForCombo(magazie, StockLogic.getInstance().getWarehouses(), false);
        top.add(new JLabel("Magazie"));
        top.add(magazie, "wrap");
        top.add(new JLabel("Materie prima"));
        top.add(inputCombo, "growx");
        JButton addInput = new JButton(Messages.adauga);
        // add ignores a null selection or a stock already in the list.
        addInput.addActionListener(e -> add(inputData, (Stock) inputCombo.getSelectedItem()));
        top.add(addInput, "wrap");
        top.add(new JLabel("Produs finit"));
        top.add(outputCombo, "growx");
        JButton addOutput = new JButton(Messages.adauga + " produs");
        addOutput.addActionListener(e -> add(outputData, (Stock) outputCombo.getSelectedItem()));
        top.add(addOutput, "wrap");
        add(top, "wrap");
        add(lists, "wrap");
        JButton save = new JButton(Messages.salveaza);
        save.addActionListener(this::save);
        add(save);
        // Switching warehouse discards every chosen stock and typed line and starts a new process.
        magazie.addActionListener(e -> clear());
        // Builds the two empty list panels. This must happen before keepLines can run, since
        // keepLines reads inputs and outputs.
        rebuild();
    }

    @Override
    public void doStuff() {
        // Keeps the warehouse combo in step with StockLogic whenever warehouses change. A new
        // listener is registered each time doStuff runs.
        StockLogic.getInstance().addListener(() -> LoggerFactory$1.replaceItemsForCombo(magazie, StockLogic.getInstance().getWarehouses(), false),
                StockLogic.WAREHOUSES_CHANGED);
    }

    private void add(ListData data, Stock stock) {
        // Duplicates are found with Vector.contains, so they depend on Stock.equals.
        if (stock == null || data.stocks.contains(stock)) {
            return;
        }
        // Lines typed so far are copied out first, because rebuild throws the current panels away.
        keepLines();
        data.stocks.add(stock);
        rebuild();
    }

    private void keepLines() {
        inputData.keep(inputs.getRecords());
        outputData.keep(outputs.getRecords());
    }

    private void rebuild() {
        Date day = DateUtils.today();
        // Raw materials get a single-lot panel and finished products a multi-lot panel. Both
        // receive today's date, the selected warehouse (null if none) and the shared process.
        inputs = new SingleLotListPanel("Materii prime", inputData, (Magazie) magazie.getSelectedItem(), day, process);
        outputs = new MultiLotListPanel("Produse finite", outputData, (Magazie) magazie.getSelectedItem(), day, process);
        inputs.setBorder(new TitledBorder("Materii prime"));
        outputs.setBorder(new TitledBorder("Produse finite"));
        // The old panels are removed, and the container is revalidated and repainted so Swing lays
        // out and draws the new ones.
        lists.removeAll();
        lists.add(inputs);
        lists.add(outputs);
        lists.revalidate();
        lists.repaint();
    }

    private void clear() {
        // A new ProductieProcess also reads ProductieConfig again through its config field.
        process = new ProductieProcess();
        inputData.stocks.clear();
        inputData.items.clear();
        outputData.stocks.clear();
        outputData.items.clear();
        rebuild();
    }

    private void save(ActionEvent e) {
        Vector<ProductieRecord> in = inputs.getRecords(), out = outputs.getRecords();
        // Saving needs a warehouse plus at least one input and one output with a positive
        // quantity. Lines with zero or negative quantities may sit beside them, and save skips
        // writing them.
        if (magazie.getSelectedItem() == null || in.stream().noneMatch(r -> r.quantity > 0) || out.stream().noneMatch(r -> r.quantity > 0)) {
            LoggerFactory$1.errorDialog(this, "Alegeti magazia, materiile prime si produsele finite", Messages.nuPotContinua);
            return;
        }
        // When the input panel reports several lots, saving is refused before anything is written.
        if (inputs.hasMultipleLots()) {
            LoggerFactory$1.errorDialog(this, "Materiile prime trebuie sa fie din acelasi lot", Messages.nuPotContinua);
            return;
        }
        try {
            // setInputs must run before save so the process holds the earliest expiry date among
            // the input lots.
            process.setInputs(in);
            int id = process.save((Magazie) magazie.getSelectedItem(), new Date(), in, out);
            LoggerFactory$1.okDialog(this, "Productia " + id + " a fost salvata", Messages.succes);
            // After a successful save the form resets, while a failure leaves the entered lines
            // for another try.
            clear();
        } catch (SQLException ex) {
            ErrorLogger.logError(this, ex);
            LoggerFactory$1.errorDialog(this, "Productia nu a fost salvata: " + ex.getMessage(), Messages.eroare);
        }
    }

    /**
     * Backs one list panel: the chosen stocks, plus the records kept from the last panel, grouped
     * by stock id.
     */
    private static final class ListData implements DataInterface {

        final Vector<Stock> stocks = new Vector<>();

        final Map<Integer, List> items = new HashMap<>();

        void keep(Vector<ProductieRecord> records) {
            // Each call replaces the previous snapshot and groups the records by stock id in the
            // order they arrive.
            items.clear();
            for (ProductieRecord r : records) {
                items.computeIfAbsent(r.stock.getId(), k -> new Vector()).add(r);
            }
        }

        @Override
        public Vector<Stock> getStocks() {
            return stocks;
        }

        @Override
        public List getItems(Stock stock) {
            // A stock with no kept records gets a fresh empty Vector that is not stored in the
            // map.
            return items.getOrDefault(stock.getId(), new Vector());
        }
    }
}
