/*
 * Renders a sale as a text script and writes it in one call to the inherited output. Each item
 * becomes a SALE line with department, price, quantity and a quoted name fitted to 18 characters,
 * and each payment becomes a TENDER line. The forceTotal setting read in configure decides whether
 * a bare TENDER line follows the listed payments.
 */
package ro.ixsanix.ecr.chd;

import java.util.Properties;
import java.util.Vector;

import unnamed.AmountFormatter;
import unnamed.EcrDevice;
import unnamed.EcrDriver;
import unnamed.Payment;
import unnamed.SaleItem;
import unnamed.StringUtils;

public class Generic extends EcrDriver {

    private boolean forceTotal;

    public Generic()
    {
        super();
    }

    @Override
    public void configure(Properties propFile)
    {
        super.configure(propFile);

        // Defaults to false when the property is missing, and Boolean.parseBoolean gives false for
        // any value other than a case-insensitive "true".
        forceTotal = Boolean.parseBoolean(
                propFile.getProperty("forceTotal", "false"));
    }

    @Override
    public void printReceipt(Vector<SaleItem> saleItemList,
                             double totalToBePaid,
                             Vector<Payment> payments,
                             EcrDevice kickDevice,
                             Vector<String> adList,
                             String orderIdentifier,
                             int idOrder, 
				String tokenFiscal, String tokenFiscalSerie, String tokenFiscalIdDocument)
    {
        String content = "";
        // printing content
        for( SaleItem saleItem : saleItemList )
        {
            String product = StringUtils.fit(18, saleItem.product, null, false);

            content += "SALE: DEPTNR = " + saleItem.departament + "; " +
                       "PRICE = " + AmountFormatter.formatPrice(saleItem.ppuDupaDiscount) + "; " + 
                       "QNTY = " + AmountFormatter.formatQuantityPlain(saleItem.quantity) + "; " +
                       "NAME = \"" + product + "\"\r\n";
        } // for

        // A null or empty payment list writes a single bare TENDER line. With payments, each one
        // gets a named line using its ECR mapping and amount, and the bare line is added only when
        // forceTotal is set.
        if( payments != null && payments.size() != 0 ) {
            for (Payment pay : payments) {
                content += "TENDER: NAME = " + pay.ecrMapping + "; AMOUNT = " + AmountFormatter.formatAmount(pay.amount) + "\r\n";
            } // for

            if (forceTotal) {
                content += "TENDER\r\n";
            }
        } else {
            content += "TENDER\r\n";
        }
        // finish receipt
        output.write( content );
    } // printReceipt

    @Override
    public void shutdown()
    {
    }

} // class Generic
