/*
 * Matches a bank movement to a euPlatesc detail file. The user picks an XLS file, and its rows are
 * parsed into a map of movement lists keyed by string. The movements under the invoice code found
 * in the payment's raw description are then summed and compared with the amount the bank actually
 * received. getMovementBeansForThisWrapperBean must run first to build the map that
 * verifySumAgainstPaymentFile reads, and detectInvoiceForCurrentPaymentBean supplies the key that
 * links the two. Results and problems are reported by appending text to the caller's logMessages
 * list.
 */
package ro.ixsanix.contabilitate.extrascont;

import com.j256.ormlite.logger.LoggerFactory$1;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jxl.read.biff.BiffException;

import ro.prinezo.utils.noarch.ProguardKeepMethods;
import ro.prinezo.utils.noarch.Validators;

import unnamed.ErrorLogger;
import unnamed.MovementParser;
import unnamed.Movement;
import unnamed.CashAmountFormatter;
import unnamed.StringUtils;

public class EuPlatescRoPaymentGatewayImpl implements ProguardKeepMethods {
    /**
     * Constant prefix handed to MovementParser when the detail file is read.
     */
    public String getCodFacturarePrefix(){
        return "A";
    }

    /**
     * Returns the first substring of the raw description made of "FPS" and 8 to 10 digits, or null
     * if there is none; e.g. "plata FPS123456789 card" yields "FPS123456789".
     */
    public  String detectInvoiceForCurrentPaymentBean(Movement bean) {

        String invoiceNumber = null;
        Pattern pattern = Pattern.compile("(FPS[0-9]{8,10})");
        Matcher matcher = pattern.matcher(bean.descriptionRaw);
        if (matcher.find()) {
            invoiceNumber = matcher.group(1);
        }

        return invoiceNumber;
    }

    /**
     * The map is expected to hold a list under the code detected for this payment, since the loop
     * iterates map.get directly. The result is whether StringUtils.isBalanced accepts the rounded
     * difference between what should be collected and what the bank received.
     */
    public boolean verifySumAgainstPaymentFile(Movement paymentMovement, Map<String, List<Movement>>map, List<String> logMessages){
        //verify the sum against the document
        double sumCurs = 0.0;
        double autoTax = 0.0;
        for (Movement transactions : map.get(detectInvoiceForCurrentPaymentBean(paymentMovement))){
            sumCurs += transactions.sum;
            autoTax += transactions.runningBalance;

        }
        // Commission is the summed runningBalance values plus 19% TVA; e.g. sums of 100.00 and
        // 1.00 give commission 1.19, to collect 98.81, and a bank sum of 98.81 gives a difference
        // of 0.
        autoTax *= 1.19; //add the TVA
        sumCurs = CashAmountFormatter.round(sumCurs,2);
        autoTax = CashAmountFormatter.round(autoTax, 2);
        double deIncasat = sumCurs - autoTax;
        double diffAuto = CashAmountFormatter.round(deIncasat - paymentMovement.sum, 2);
        logMessages.add("PAYMENTGATEWAY :"
                +" TOTAL TRANZACTII (detaliere) : " + sumCurs
                + " , COMISION (detaliere) : " + autoTax
                + " DE INCASAT (detaliere) : " + deIncasat
                +", INCASAT EFECTIV (banca) : " + paymentMovement.sum

                + " DIFF (calcul) :" + diffAuto
                + " ; original bank tranzaction "
                + paymentMovement);
        // A positive fee on the bank movement is only logged as a refund; it does not enter the
        // difference.
        if (paymentMovement.fee > 0.0){
            logMessages.add("PAYMENTGATEWAY : REFUND : " + paymentMovement.fee + " ; original bank tranzaction " + paymentMovement);
        }
        if (StringUtils.isBalanced(diffAuto)){
            return true;
        }
        return false;
    }

    /**
     * Shows an information dialog, then a file chooser limited to "xls". Returns null when the
     * chooser yields no valid string (the user cancelled) or when reading fails; a read failure is
     * also logged and reported in logMessages.
     */
    public Map<String, List<Movement>> getMovementBeansForThisWrapperBean(Movement wrapper, List<String> logMessages, Component parentPanel){
        Map<String, List<Movement>>map = null;
        String prefix = getCodFacturarePrefix();
        String description = wrapper.descriptionRaw;
        //ask the user for the payment gateway detail file
        Vector v = new Vector();
        v.add("Alegeti fisierul de detaliere euPlatesc, FORMAT XLS NU XLSX !! ");
        v.add("Pentru plata / factura : ");
        v.add(description);
        LoggerFactory$1.bulletedOKDialog(parentPanel, v,  "Fisierul de detaliere este necesar ! ");
        String absoluteFilename = LoggerFactory$1.getLoadDialogLocation(parentPanel, "Alegeti fisierul de detaliere euPlatesc, FORMAT XLS NU XLSX !! ", "xls");

        if (!Validators.correctString(absoluteFilename)){
            //the operation was canceled
            return null;
        }

        // LinkedHashMap keeps the keys in the order the parser inserts them; the synchronized
        // wrapper guards each individual map call.
        map = Collections.synchronizedMap(new LinkedHashMap<String, List<Movement>>());
        try {
            LoggerFactory$1.readExcel(new File(absoluteFilename), new MovementParser(map, prefix, wrapper), 1);
        } catch (IOException | BiffException e) {
            ErrorLogger.logError(this, e);
            logMessages.add("PAYMENTGATEWAY : fisierul de detaliere " + absoluteFilename + " nu poate fi citit : " + e.getMessage());
            return null;
        }

        return map;
    }
}
