/*
 * Turns a sale into a batch of text command lines, one per item and per kept ad plus a closing
 * line, each starting with the configured command prefix and ending in CRLF, and writes the batch
 * in a single call to the inherited output. configure sets the port, prefix and decimal-point
 * field; otherwise the constructor defaults apply. Payments are only checked for an ECR mapping
 * and are not written.
 */
package ro.ixsanix.ecr.cashprn;

import java.util.Properties;
import java.util.Vector;

import ro.prinezo.utils.noarch.Validators;

import unnamed.AmountFormatter;
import unnamed.EcrDevice;
import unnamed.ErrorLogger;
import unnamed.EcrDriver;
import unnamed.Payment;
import unnamed.SaleItem;
import unnamed.StringUtils;

public class Generic extends EcrDriver {
    
    private int ecrPort;
    private int decimalPointPosition;
    private String cashPrnCommand;

    public Generic()
    {
        super();
        ecrPort = 1;
        decimalPointPosition = 2;
        cashPrnCommand = "";
    }

    @Override
    public void configure(Properties propFile)
    {
        super.configure(propFile);

        ecrPort = Integer.parseInt(propFile.getProperty("ecrPort", "1"));
        // The prefix gets a space appended, so the default "cashprn " becomes "cashprn " followed
        // by a second space before the fields.
        cashPrnCommand = propFile.getProperty("cashPrnCommand", "cashprn ") + " ";

        decimalPointPosition = Integer.parseInt(
                propFile.getProperty("decimalPointPosition", "2"));
    }

    @Override
    public void printReceipt(Vector<SaleItem> products, double totalReceipt, Vector<Payment> payments,
                             EcrDevice ecrDevice, Vector<String> ads, String orderID, int idOrder, 
				String tokenFiscal, String tokenFiscalSerie, String tokenFiscalIdDocument)
    {
        // verify maping
        for (Payment pay : payments) {
            // One payment without an ECR mapping aborts the whole receipt before anything is built
            // or written, and only a warning is logged.
            if (!Validators.correctString(pay.ecrMapping)) {
                ErrorLogger.warn(this,"Tipul de plata : "+pay.name+" nu are setat ecr mapping." );
                return;
            } // if
        } // for

        String toPrint = "";

        // products
        for (SaleItem product : products) {
            String ppu = AmountFormatter.formatAmount(product.ppuDupaDiscount);
            // the price is sent without the decimal point
            ppu = ppu.replace(".","");
            // The fields are separated by ";". They are: 1, port, 1, code, department, name fitted
            // to 12 characters, quantity, price without its point, 0, decimal-point position, 1
            // and the VAT code.
            String str = cashPrnCommand
                    + "1;" + ecrPort + ";1;" + product.cod + ";"
                    + product.departament + ";"
                    + StringUtils.fit(12, product.product, ' ', false) + ";"
                    + AmountFormatter.formatQuantity(product.quantity) + ";"
                    + ppu + ";" //price
                    + "0;"
                    + decimalPointPosition + ";"
                    + "1;"
                    + product.codTva;
            
            toPrint += str + "\r\n";
        } // for

        // ads
        for (String ad : ads) {
            // Invalid ad strings are skipped, and each kept ad is fitted to 16 characters on a
            // line led by 2.
            if( Validators.correctString(ad) ) {
                String str = cashPrnCommand
                    + "2;"
                    + ecrPort + ";"
                    + "1;"
                    + StringUtils.fit(16, ad, ' ', false);

                toPrint += str + "\r\n";
            } // if
        } // for
        
        // close receipt
        String closeRec = cashPrnCommand + "0;" + ecrPort + ";1";

        toPrint += closeRec + "\r\n";

        ErrorLogger.info(this,"Content bon fiscal : " + toPrint);
        output.write(toPrint);
    } // printReceipt

    @Override
    public void shutdown()
    {
    }

    @Override
    public boolean isFinished() {
        // Always false for this driver.
        return false;
    }

} // class Generic
