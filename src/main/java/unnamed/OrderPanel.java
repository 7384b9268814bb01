/*
 * Swing panel where an order is built from a client, a table text and product lines with a running
 * total, plus a row of buttons wired to separate listener classes that each get this panel. The
 * order, table text and waiter live in package-private fields that OrderPanelLogic and the
 * listeners can reach. newOrder replaces the order and points the lines table at its line list.
 * addLine appends to that list and then refreshes the table and the total.
 */
package unnamed;

import com.j256.ormlite.logger.LoggerFactory$1;
import java.util.Vector;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import net.miginfocom.swing.MigLayout;
import ro.ixsanix.nomenclatura.Product;

public class OrderPanel extends BasePanel {

    /**
     * Built with this panel so it can read order and table and call newOrder after a successful
     * checkout.
     */
    final OrderPanelLogic logic = new OrderPanelLogic(this);

    final Settings config = Settings.getInstance();

    Order2 order;

    /**
     * Mirrors the trimmed text of tableField; the caret listener added in doStuff keeps it
     * current.
     */
    String table = "";

    /**
     * Set by newOrder; when authentication returns null, idOspatar falls back to 0.
     */
    AppUser waiter;

    final ProductCombo produseCombo = new ProductCombo();

    public final ClientCombo clientCombo = new ClientCombo(new ClientComboModel(ClientService.getInstance().getClients()));

    public final JTextField tableField = new JTextField(6), quantity = new JTextField("1", 6);

    public final JLabel total = new JLabel("0.00");

    /**
     * Read-only model over the order's lines: setValueAt ignores edits and isCellEditable refuses
     * every cell.
     */
    private final RecordModel lines = new RecordModel(new String[]{Messages.produs, Messages.cantitate, Messages.pret, Messages.valoare},
            new Vector(), new RowDataSource() {
        public void setValueAt(Object value, int row, int column, Vector data) {
        }

        public boolean isCellEditable(int row, int column) {
            return false;
        }

        public Object getValueAt(int row, int column, Vector data) {
            OrderLine l = (OrderLine) data.elementAt(row);
            // Column 0 is the name, 1 the quantity, 2 the price and 3 quantity × price; for
            // example, 2 × 4.5 gives 9 before formatting.
            return column == 0 ? l.name : AmountFormatter.formatAmount(column == 1 ? l.quantity : column == 2 ? l.price : l.quantity * l.price);
        }
    });

    public OrderPanel() {
        setName("Comenzi");
        setLayout(new MigLayout("fill", "[][grow,fill][]", "[][][][grow,fill][][]"));
        add(new JLabel(Messages.client));
        add(clientCombo, "wrap");
        add(new JLabel("Masa"));
        add(tableField, "wrap");
        add(new JLabel(Messages.produs));
        add(produseCombo);
        add(quantity, "split 2");
        JButton addLine = new JButton(Messages.adauga);
        addLine.addActionListener(e -> addLine());
        add(addLine, "wrap");
        add(new JScrollPane(new JTable(lines)), "span 3, wrap");
        add(new JLabel(Messages.total));
        add(total, "wrap");
        JPanel actions = new JPanel();
        button(actions, "Comanda noua", new NewOrderListener(this));
        button(actions, "Trimite", new SubmitOrderListener(this));
        button(actions, "Confirma", new ConfirmOrderListener(this));
        button(actions, "Arata", new ShowOrderListener(this, actions));
        button(actions, "Inchide", new CheckoutListener(this));
        add(actions, "span 3");
        // Runs last, so clientCombo and the lines model already exist when the first order is set
        // up.
        newOrder();
    }

    private static void button(JPanel panel, String text, java.awt.event.ActionListener action) {
        JButton b = new JButton(text);
        b.addActionListener(action);
        panel.add(b);
    }

    @Override
    public void doStuff() {
        produseCombo.getEditor().getEditorComponent().addFocusListener(new ProductComboFocusListener(this));
        clientCombo.addActionListener(e -> {
            Object client = clientCombo.getSelectedItem();
            // Any selection that is not a Client, including null, sets idClient to 0.
            order.idClient = client instanceof ro.ixsanix.utils.Client ? ((ro.ixsanix.utils.Client) client).getId() : 0;
        });
        tableField.addCaretListener(e -> table = tableField.getText().trim());
    }

    void newOrder() {
        order = new Order2();
        Object client = clientCombo.getSelectedItem();
        order.idClient = client instanceof ro.ixsanix.utils.Client ? ((ro.ixsanix.utils.Client) client).getId() : 0;
        // The waiter is looked up again for each new order, from AppConstants.loginUser.
        waiter = AuthService.getInstance().authenticate(AppConstants.loginUser, 0);
        order.idOspatar = waiter == null ? 0 : waiter.id;
        // Points the table model at the new order's list, so lines added later appear in the
        // table.
        lines.setData(order.lines);
        total.setText(AmountFormatter.formatAmount(0));
    }

    void addLine() {
        Object product = produseCombo.getSelectedItem();
        double q = StringUtils.parseDouble(quantity.getText());
        // Rejects anything but a Product, and any quantity of zero or less, such as "0" or "-2".
        if (!(product instanceof Product) || q <= 0) {
            LoggerFactory$1.errorDialog(this, "Alegeti produsul si cantitatea", Messages.nuPotContinua);
            return;
        }
        OrderLine line = new OrderLine();
        line.productId = ((Product) product).getId();
        line.name = product.toString();
        line.quantity = q;
        line.price = ((Product) product).getPrice();
        order.lines.add(line);
        // Lines are appended directly to order.lines, so the model must be told to redraw; the
        // total is then read back from order.getTotal().
        lines.fireTableDataChanged();
        total.setText(AmountFormatter.formatAmount(order.getTotal()));
    }
}
