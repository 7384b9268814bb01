/*
 * Routes each bank-statement movement by its type. An incoming payment first goes to the
 * payment-gateway check, then to matching by billing codes found in its texts, and finally to a
 * dialog for the resolved client. An outgoing payment goes to the supplier-payment path. Any other
 * type, and an incoming payment whose client cannot be found, is added to the errors vector for
 * manual handling.
 */
package unnamed;

import com.j256.ormlite.logger.LoggerFactory$1;
import java.awt.Component;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.swing.JDialog;
import ro.ixsanix.contabilitate.extrascont.EuPlatescRoPaymentGatewayImpl;
import ro.ixsanix.contabilitate.extrascont.gui.FacturiClientiReportExtrasCont;
import ro.ixsanix.utils.Client;

public class StatementDispatcher implements BeanDispatcher {

    /**
     * The \b on each side means a billing code is matched only as a whole word, not inside a
     * longer token.
     */
    private static final Pattern BILLING_CODE = Pattern.compile("\\b" + InvoiceLogic.BILLING_CODE_PATTERN + "\\b");

    private final Component parent;

    private final ImportOptions options;

    private final PaymentProcessor processor = new PaymentProcessor();

    public StatementDispatcher(Component parent, ImportOptions options) {
        this.parent = parent;
        this.options = options;
    }

    @Override
    public void process(Movement movement, Vector errors, String source) {
        switch (movement.type) {
            case INCASARE_OP:
            case INCASARE_OP_PRIN_CONT_INTERMEDIAR:
                // A movement that the gateway detector links to an invoice is handled entirely by
                // processGatewayPayment and skips billing-code matching.
                if (movement.descriptionRaw != null && new EuPlatescRoPaymentGatewayImpl().detectInvoiceForCurrentPaymentBean(movement) != null) {
                    processor.processGatewayPayment(movement, errors, parent, options);
                    return;
                }
                addBillingCodes(movement);
                // If no billing code was found, or processPayment returns false, the movement
                // falls through to client lookup.
                if (!movement.codFacturare.isEmpty() && processor.processPayment(movement, errors, options)) {
                    return;
                }
                // resolveClient receives a new list copied from getClients(-1), together with the
                // parent component and the import name.
                Client client = PaymentProcessor.resolveClient("Client", movement, new ArrayList(DbManager.getInstance().getClients(-1)), parent, options.name);
                if (client == null) {
                    errors.add(source + " : incasare neprocesata ( client negasit ) , necesita procesare manuala : " + movement);
                    return;
                }
                FacturiClientiReportExtrasCont panel = new FacturiClientiReportExtrasCont(client, movement, options);
                JDialog dialog = LoggerFactory$1.getJDialog(panel, AppConstants.mainFrame, "Adauga incasare client", 1.1);
                // The dialog becomes the panel's parent before doStuff runs and before the dialog
                // is shown.
                panel.parent = dialog;
                panel.doStuff();
                dialog.setVisible(true);
                return;
            case PLATA_OP:
                PaymentProcessor.processSupplierPayment(movement, errors, parent, options.name);
                return;
            default:
                errors.add(source + " : tranzactie " + movement.type + " neprocesata, necesita procesare manuala : " + movement);
        }
    }

    /**
     * Scans the transaction description and the raw description, upper-cased, and adds each
     * billing code not yet in codFacturare. A null text is scanned as empty. A code that appears
     * in both texts is added only once.
     */
    static void addBillingCodes(Movement movement) {
        List<String> texts = new ArrayList<>();
        texts.add(movement.transactionDescription);
        texts.add(movement.descriptionRaw);
        for (String text : texts) {
            Matcher m = BILLING_CODE.matcher(text == null ? "" : text.toUpperCase());
            while (m.find()) {
                if (!movement.codFacturare.contains(m.group())) {
                    movement.addCodFacturare(m.group());
                }
            }
        }
    }
}
