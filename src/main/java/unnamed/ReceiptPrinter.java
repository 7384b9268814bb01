/*
 * A PaymentNotifier that first runs the usual notification and then prints a plain-text receipt
 * through EFacturaService. Its print method only logs the Bon it is given.
 */
package unnamed;

import java.util.Date;
import ro.ixsanix.ecr.datecs.nativeImpl.Bon;
import ro.ixsanix.utils.Client;

public class ReceiptPrinter extends PaymentNotifier {

    @Override
    public void onPayment(String actCasa, double value, String anexa, Date date, Client client) {
        // The parent's handling runs first, so the receipt prints only after it returns.
        super.onPayment(actCasa, value, anexa, date, client);
        EFacturaService.getInstance().print(text(actCasa, value, anexa, date, client));
    }

    public void print(Bon bon) {
        ErrorLogger.info(this, "Bon tiparit: " + bon);
    }

    static String text(String actCasa, double value, String anexa, Date date, Client client) {
        // The client appears through its toString, and the amount through AmountFormatter.format
        // with lei after it.
        return "CHITANTA " + actCasa + "\nData: " + DateFormats2.DATE_FORMAT.format(date) + "\nAm primit de la: " + client
                + "\nSuma de: " + AmountFormatter.format(value) + " lei\nReprezentand: " + anexa + "\n";
    }
}
