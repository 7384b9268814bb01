/*
 * configure reads the label and builds the protocol engine, with this object passed as its log
 * sink and its order reporter, so configure must run before connect, printReceipt, isFinished or
 * shutdown. connect starts the engine and always returns true, and printReceipt queues a single
 * sell request holding all of a receipt's lines. isFinished mirrors the engine's idle state.
 * Messages and questions from the device reach the user as dialogs on the main frame.
 */
package ro.ixsanix.ecr.datecs.nativeImpl;

import com.j256.ormlite.logger.LoggerFactory$1;

import java.util.Properties;
import java.util.Vector;

import ro.prinezo.utils.noarch.Validators;
import unnamed.AmountFormatter;
import unnamed.AppConstants;
import unnamed.EcrDevice;
import unnamed.EcrDriver;
import unnamed.LogSink;
import unnamed.Messages;
import unnamed.OrderReporter;
import unnamed.Payment;
import unnamed.ReceiptPrinter;
import unnamed.SaleItem;
import unnamed.TcpEcrProtocol;

// The native-protocol cash register (TcpEcrProtocol, see its keys): a receipt goes to its engine as FPrint lines (the
// client's fiscal code and the ads as comments, a sale per line, a payment per tender, or the rest in cash); each
// receipt the device prints is reported with its receipt and Z number to the output file (the journal) and the log.
public class Generic extends EcrDriver implements LogSink, OrderReporter {

    /**
     * Goes after the one-letter line type on every line.
     */
    private static final String HEADER = ",1,______,_,__;";

    private TcpEcrProtocol protocol;
    /**
     * Appended to the title of the message dialogs; it is empty when the property is absent.
     */
    private String label = "";

    @Override
    public void configure(Properties propFile) {
        super.configure(propFile);
        label = propFile.getProperty("label", "");
        protocol = new TcpEcrProtocol(propFile, this, new ReceiptPrinter(), this);
    }

    @Override
    public boolean connect() {
        protocol.start();
        return true;
    }

    @Override
    public void printReceipt(Vector<SaleItem> products, double totalReceipt, Vector<Payment> payments, EcrDevice ecrDevice,
                             Vector<String> ads, String orderID, int idOrder, String tokenFiscal, String tokenFiscalSerie,
                             String tokenFiscalIdDocument) {
        StringBuilder lines = new StringBuilder();
        // The fiscal code line is written only when tokenFiscal passes correctString.
        if (Validators.correctString(tokenFiscal)) {
            lines.append('P').append(HEADER).append("CIF: ").append(field(tokenFiscal)).append(";;;;;\n");
        }
        // A null ads vector is treated as having no ads.
        for (String ad : ads == null ? new Vector<String>() : ads) {
            lines.append('P').append(HEADER).append(field(ad)).append(";;;;;\n");
        }
        for (SaleItem item : products) {
            // Fields in order: name, price after discount, quantity, department, group and VAT
            // rate, followed by fixed trailing fields.
            lines.append('S').append(HEADER).append(field(item.product)).append(';')
                    .append(AmountFormatter.formatPrice(item.ppuDupaDiscount)).append(';')
                    .append(AmountFormatter.formatQuantityPlain(item.quantity)).append(';').append(item.departament).append(';')
                    .append(item.grupa).append(';').append(AmountFormatter.formatAmount(item.cotaTva)).append(";0;0;buc;\n");
        }
        // With no payments, one tender line is still written, with code 0 and no amount.
        if (payments == null || payments.isEmpty()) {
            lines.append('T').append(HEADER).append("0;;;;;\n");
        } else {
            for (Payment payment : payments) {
                lines.append('T').append(HEADER).append(payment.ecrMapping).append(';')
                        .append(AmountFormatter.formatAmount(payment.amount)).append(";;;;\n");
            }
        }
        protocol.requestSell(lines.toString(), 0, null);
    }

    private static String field(String text) {
        // Semicolons separate fields, so any in the text become commas, and null becomes empty:
        // "Apa; 0.5l" is sent as "Apa, 0.5l".
        return text == null ? "" : text.replace(';', ',');
    }

    @Override
    public boolean isFinished() {
        return protocol.isIdle();
    }

    @Override
    public void shutdown() {
        protocol.shutdown();
    }

    @Override
    public void showMessage(String message) {
        LoggerFactory$1.okDialog(AppConstants.mainFrame, message, "Casa de marcat " + label);
    }

    @Override
    public boolean confirm(String question) {
        return LoggerFactory$1.confirmDialog(AppConstants.mainFrame, question, Messages.confirmare);
    }

    @Override
    public void report(int bonNumber, int zNumber, int idOrder, String orderIdentifier, int errorCode, int receiptNumber) {
        // Example: bon 15, Z 4, order 7 and error 2 give "Bon fiscal 15, Z 4, comanda 7, eroare
        // 2"; zero values and an invalid identifier leave their parts out.
        String report = "Bon fiscal " + bonNumber + ", Z " + zNumber + (idOrder != 0 ? ", comanda " + idOrder : "")
                + (Validators.correctString(orderIdentifier) ? " " + orderIdentifier : "") + (errorCode != 0 ? ", eroare " + errorCode : "");
        // The same text goes to the output file first and then to onMessage.
        output.write(report + "\n");
        onMessage(report);
    }
}
