/*
 * Static Swing helpers for checking contact data, prompting for a quantity, picking a stock lot,
 * summarising an order, wiring clicks to actions and toggling full screen. They share no state.
 * Each one shows its result in a dialog built through LoggerFactory$1 or JOptionPane, or hands it
 * to a callback.
 */
package unnamed;

import com.j256.ormlite.logger.LoggerFactory$1;
import java.awt.Component;
import java.util.Vector;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import ro.ixsanix.stocks.StockLogic;
import ro.ixsanix.utils.Client;

public class ContactVerifier {

    /**
     * Collects every problem before showing anything, so the user sees them all in one warning. It
     * flags a non-empty email that fails Client.EMAIL and a non-empty phone that, after
     * normalizePhone, is not 9 to 15 digits with an optional leading plus. It also flags each
     * other client found by that phone; clientId keeps the edited client off that list. An empty
     * email or phone skips its checks.
     */
    public static void verify(Component parent, String email, String phone, int clientId) {
        Vector<String> problems = new Vector<>();
        if (!email.isEmpty() && !email.matches(Client.EMAIL)) {
            problems.add("Adresa de email incorecta: " + email);
        }
        if (!phone.isEmpty() && !ClientService.normalizePhone(phone).matches("\\+?\\d{9,15}")) {
            problems.add("Numar de telefon incorect: " + phone);
        }
        for (Object o : phone.isEmpty() ? new Vector<>() : ClientService.getInstance().findClients(phone)) {
            if (((Client) o).getId() != clientId) {
                problems.add("Numarul de telefon este al clientului " + o);
            }
        }
        if (problems.isEmpty()) {
            LoggerFactory$1.okDialog(parent, "Datele de contact sunt corecte", Messages.succes);
        } else {
            LoggerFactory$1.bulletedWarningDialog(parent, problems, Messages.atentie);
        }
    }

    /**
     * Repeats the prompt until it gets a valid quantity or a cancel, which returns null; after an
     * error the rejected text is offered again. A valid quantity parses with a comma or dot, is
     * not negative and is at most max plus 0.0005. For max 2.5, the value 2.5004 passes and 2.501
     * fails.
     */
    public static Double askQuantity(String label, Double max, Double def, Component parent) {
        String text = def == null ? "" : AmountFormatter.formatQuantity(def);
        while (true) {
            text = JOptionPane.showInputDialog(parent, label + (max == null ? "" : " (maxim " + AmountFormatter.formatQuantity(max) + ")"), text);
            if (text == null) {
                return null;
            }
            double quantity = StringUtils.parseDouble(text);
            if (ro.prinezo.utils.noarch.Validators.correctDouble(text.replace(',', '.')) && quantity >= 0 && (max == null || quantity <= max + 0.0005)) {
                return quantity;
            }
            LoggerFactory$1.errorDialog(parent, "Cantitate incorecta: " + text, Messages.nuPotContinua);
        }
    }

    /**
     * Fetches the lots for the stock and warehouse with today's date. With none, the callback's
     * onNoLotAvailable runs and no dialog opens.
     */
    public static void selectLot(Component parent, Double available, int stockId, int warehouseId, LotSelectionCallback callback, String label) {
        Vector<StockLot> lots = StockLogic.getInstance().getLots(stockId, DateUtils.today(), warehouseId, -1);
        if (lots.isEmpty()) {
            callback.onNoLotAvailable();
            return;
        }
        Vector<LotRow> rows = new Vector<>();
        for (StockLot lot : lots) {
            LotRow row = new LotRow();
            row.id = lot.getId();
            row.name = label;
            row.code = lot.lotNumber;
            row.details = lot.expiryDate == null ? "" : "Expira la " + DateFormats2.date.format(lot.expiryDate);
            row.firstAmount = lot.quantity;
            // The offered amount is capped by available when it is given: available 3 with a lot
            // of 5 offers 3, and a null available offers the whole lot.
            row.secondAmount = available == null ? lot.quantity : Math.min(available, lot.quantity);
            rows.add(row);
        }
        JTable table = new JTable(new RecordModel(new String[]{"ID", Messages.produs, "Lot", Messages.detalii, "Cantitate lot", "Disponibil"},
                rows, new LotTableModel()));
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // The first row is preselected, so pressing OK without a click still picks a lot.
        table.setRowSelectionInterval(0, 0);
        if (JOptionPane.showConfirmDialog(parent, new JScrollPane(table), "Alegeti lotul: " + label, JOptionPane.OK_CANCEL_OPTION,
                JOptionPane.PLAIN_MESSAGE) == JOptionPane.OK_OPTION && table.getSelectedRow() >= 0) {
            // Rows and lots share indices because the rows were built in the lots' order. A
            // cancelled dialog calls no callback method.
            callback.onLotPicked(rows.get(table.getSelectedRow()).secondAmount, lots.get(table.getSelectedRow()));
        }
    }

    public static void lotSelected(StockLot lot) {
        ErrorLogger.info(ContactVerifier.class, "lot ales: " + lot.getId() + " " + lot);
    }

    /**
     * An order.id of 0 or below is shown as a new order; the waiter line appears only when a
     * waiter is given.
     */
    public static void showOrder(Order2 order, AppUser waiter, java.awt.Component parent) {
        StringBuilder text = new StringBuilder("Comanda " + (order.id > 0 ? order.id : "noua") + ", masa " + order.table + "\n");
        for (OrderLine line : order.lines) {
            text.append(line.name).append("  ").append(AmountFormatter.formatQuantity(line.quantity)).append(" x ")
                    .append(AmountFormatter.formatAmount(line.price)).append('\n');
        }
        text.append(Messages.total).append(": ").append(AmountFormatter.formatAmount(order.getTotal()));
        if (waiter != null) {
            text.append("\nOspatar: ").append(waiter.name);
        }
        LoggerFactory$1.okDialog(parent, text.toString(), "Comanda");
    }

    /**
     * Turns any mouse click on the component into an ActionEvent with the component as source and
     * the command "click", so an ActionListener can serve components that are not buttons.
     */
    public static void addClickListener(javax.swing.JComponent component, java.awt.event.ActionListener listener) {
        component.addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mouseClicked(java.awt.event.MouseEvent e) {
                listener.actionPerformed(new java.awt.event.ActionEvent(component, java.awt.event.ActionEvent.ACTION_PERFORMED, "click"));
            }
        });
    }

    /**
     * Puts AppConstants.mainFrame into full-screen mode on the default screen device;
     * exitFullScreen undoes this by passing null.
     */
    public static void enterFullScreen() {
        java.awt.GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().setFullScreenWindow(AppConstants.mainFrame);
    }

    public static void exitFullScreen() {
        java.awt.GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().setFullScreenWindow(null);
    }
}
