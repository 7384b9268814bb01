package unnamed;

import java.sql.Timestamp;
import java.util.Hashtable;
import java.util.Vector;

/** The program's optional modules and services, made once: the company registry, the SMS gateway, the receipts. */
public class ModuleRegistry {

    private static ModuleRegistry instance;

    /** The company registry (company lookup by CUI). */
    public CompanyDirectory companyDirectory = CompanyDirectory.getInstance();

    /** The SMS gateway, at the setting smsGatewayUrl. */
    public SmsSender smsSender = new SmsSender(ConfigService.getInstance().getValue("smsGatewayUrl", ""));

    public static synchronized ModuleRegistry getInstance() {
        if (instance == null) {
            instance = new ModuleRegistry();
        }
        return instance;
    }

    /**
     * Prints a receipt (documentType, e.g. "Chitanta") on the cash register of the requests (EcrRequest, one payment
     * each): a line per section (ReceiptSection, quantity 1 at its amount, named clientName unless its details say
     * "product"), department, VAT code and rate from the device's keys (department, vatCode, vatRate) unless the
     * details say "departament", "codTva", "cotaTva", and the section (location) from the key section unless they say
     * "numeSectie"; the line "documentType series number" at the end.
     */
    public void printReceipt(Vector ecrRequests, String documentType, int idClient, String number, Timestamp date,
                             String clientName, String series, Vector lines, String documentName) {
        EcrDevice device = null;
        Vector<Payment> payments = new Vector<>();
        String tokenFiscal = "";
        int idOrder = 0;
        for (Object o : ecrRequests) {
            EcrRequest request = (EcrRequest) o;
            EcrDevice d = AppContext.getInstance().getEcrManager().getDevice(request.deviceId);
            if (d == null || (device != null && d != device)) {
                ErrorLogger.warn(this, documentName + ": plata pe alta casa de marcat (" + request.deviceId + ") ignorata");
                continue;
            }
            device = d;
            Payment payment = new Payment();
            payment.name = request.label;
            payment.ecrMapping = request.ecrMapping;
            payment.amount = request.amount;
            payments.add(payment);
            if (request.tokenFiscal != null && !request.tokenFiscal.isEmpty()) {
                tokenFiscal = request.tokenFiscal;
            }
            idOrder = request.idOrder != 0 ? request.idOrder : idOrder;
        }
        if (device == null) {
            ErrorLogger.warn(this, documentName + ": nicio casa de marcat");
            return;
        }
        Vector<SaleItem> items = new Vector<>();
        double total = 0;
        for (Object o : lines) {
            ReceiptSection section = (ReceiptSection) o;
            Hashtable details = section.details != null ? section.details : new Hashtable();
            SaleItem item = new SaleItem();
            item.product = String.valueOf(details.getOrDefault("product", clientName));
            item.cod = String.valueOf(section.id);
            item.departament = Integer.parseInt(String.valueOf(details.getOrDefault("departament", device.properties.getProperty("department", "1"))));
            item.codTva = String.valueOf(details.getOrDefault("codTva", device.properties.getProperty("vatCode", "1")));
            item.cotaTva = Double.parseDouble(String.valueOf(details.getOrDefault("cotaTva", device.properties.getProperty("vatRate", "21"))));
            item.numeSectie = String.valueOf(details.getOrDefault("numeSectie", device.properties.getProperty("section", "")));
            item.quantity = 1;
            item.ppuOriginal = section.amount;
            item.ppuDupaDiscount = section.amount;
            items.add(item);
            total += section.amount;
        }
        Vector<String> ads = new Vector<>();
        ads.add((documentType + " " + (series == null ? "" : series) + " " + number).replaceAll(" +", " "));
        ErrorLogger.info(this, documentName + " (client " + idClient + ", " + date + ") la casa " + device.id);
        device.driver.printReceipt(items, total, payments, device, ads, documentName, idOrder, tokenFiscal, series, number);
    }

    /** What the depots hold of the product. */
    public double getStockQuantity(int productId) {
        try (java.sql.PreparedStatement ps = TransactionManager.getInstance().getSession()
                .prepare("select coalesce(sum(cantitate), 0) from stocuri where id_product = ?")) {
            ps.setInt(1, productId);
            try (java.sql.ResultSet rs = ps.executeQuery()) {
                rs.next();
                return rs.getDouble(1);
            }
        } catch (java.sql.SQLException e) {
            ErrorLogger.logError(this, e);
            return 0;
        }
    }
}
