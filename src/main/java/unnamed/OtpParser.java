/*
 * Reads a bank statement XML file in camt.053 form into an ExtrasContainer holding the opening
 * balance, the closing balance and the movements. Content problems are appended to the caller's
 * errors vector and give an empty or partial result; XML that cannot be parsed becomes an
 * IOException. Every lookup goes through child and text, which return the first matching
 * descendant at any depth, or null.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Vector;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;
import ro.prinezo.utils.noarch.Validators;

public final class OtpParser {

    public ExtrasContainer parse(File file, Vector errors, String accountIban) throws IOException {
        Element statement;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // A DOCTYPE declaration makes parsing fail, and that failure surfaces as an
            // IOException below.
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            // Only the first Stmt element is read; item(0) yields null when there is none.
            statement = (Element) factory.newDocumentBuilder().parse(file)
                    .getElementsByTagName("Stmt").item(0);
        } catch (ParserConfigurationException | SAXException e) {
            throw new IOException(file + " : " + e.getMessage(), e);
        }
        List<Movement> movements = new ArrayList<>();
        if (statement == null) {
            errors.add("Fisierul " + file.getName() + " nu este un extras camt.053 (lipseste Stmt)");
            return new ExtrasContainer(null, null, movements);
        }
        String iban = text(child(statement, "Acct"), "IBAN");
        // The check runs only when accountIban passes Validators.correctIBAN, and it ignores
        // spaces in accountIban and differences of letter case.
        if (Validators.correctIBAN(accountIban) && !accountIban.replace(" ", "").equalsIgnoreCase(iban)) {
            errors.add("Extrasul este al contului " + iban + ", nu al registrului ales (" + accountIban + ")");
            return new ExtrasContainer(null, null, movements);
        }
        Balance start = null, end = null;
        NodeList balances = statement.getElementsByTagName("Bal");
        // Every Bal is parsed, so a bad date adds an error even for codes other than OPBD and
        // CLBD; a repeated code overwrites the earlier balance.
        for (int i = 0; i < balances.getLength(); i++) {
            Element bal = (Element) balances.item(i);
            String code = text(bal, "Cd");
            double amount = signed(bal);
            Date day = date(text(child(bal, "Dt"), "Dt"), errors);
            if ("OPBD".equals(code)) {
                start = new Balance(amount, day, BalanceType.BEGIN_BALANCE);
            } else if ("CLBD".equals(code)) {
                end = new Balance(amount, day, BalanceType.END_BALANCE);
            }
        }
        NodeList entries = statement.getElementsByTagName("Ntry");
        for (int i = 0; i < entries.getLength(); i++) {
            Element entry = (Element) entries.item(i);
            // Any indicator other than CRDT, a missing one included, counts as a payment out, and
            // the partner is then read from Cdtr and CdtrAcct.
            boolean in = "CRDT".equals(text(entry, "CdtDbtInd"));
            Movement m = new Movement();
            m.type = in ? MovementType.INCASARE_OP : MovementType.PLATA_OP;
            // Takes the first Amt anywhere inside the entry; if there is none, parseDouble
            // receives null and throws.
            m.sum = Double.parseDouble(text(entry, "Amt"));
            m.date = date(text(child(entry, "BookgDt"), "Dt"), errors);
            m.nonUniqueOurBankReference = text(entry, "AcctSvcrRef");
            m.nonUniqueOtherBankReference = text(entry, "EndToEndId");
            m.partnerName = text(child(entry, in ? "Dbtr" : "Cdtr"), "Nm");
            m.partnerIban = text(child(entry, in ? "DbtrAcct" : "CdtrAcct"), "IBAN");
            m.transactionDescription = text(entry, "Ustrd");
            m.descriptionRaw = m.transactionDescription;
            movements.add(m);
        }
        return new ExtrasContainer(start, end, movements);
    }

    private static Element child(Element parent, String name) {
        // getElementsByTagName searches all descendants in document order, not only direct
        // children.
        NodeList list = parent == null ? null : parent.getElementsByTagName(name);
        return list == null || list.getLength() == 0 ? null : (Element) list.item(0);
    }

    private static String text(Element parent, String name) {
        Element e = child(parent, name);
        return e == null ? null : e.getTextContent().trim();
    }

    private static double signed(Element bal) {
        double amount = Double.parseDouble(text(bal, "Amt"));
        // DBIT negates the amount, so Amt 150.00 with DBIT gives -150.0; any other indicator keeps
        // it positive.
        return "DBIT".equals(text(bal, "CdtDbtInd")) ? -amount : amount;
    }

    private static Date date(String text, Vector errors) {
        try {
            return DateFormats2.dateFormat.parse(text);
        } catch (ParseException | NullPointerException e) {
            errors.add("Data " + text + " nu este de forma an-luna-zi");
            return new Date();
        }
    }
}
