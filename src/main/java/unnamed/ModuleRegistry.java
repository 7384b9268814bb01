/*
 * Lazily built singleton that gathers the location screens' database work and fiscal receipt
 * printing. One DbSession, taken at construction, is shared by most queries, and several of them
 * commit or release it themselves. printReceipt turns payment requests and receipt sections into
 * sale items for a single cash register's driver. The instance also keeps the waiter passed to
 * registerWaiter.
 */
package unnamed;

import java.io.File;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

public class ModuleRegistry {

    private static ModuleRegistry instance;

    public CompanyDirectory companyDirectory = CompanyDirectory.getInstance();

    // The SMS gateway, at the setting smsGatewayUrl.
    public SmsSender smsSender = new SmsSender(ConfigService.getInstance().getValue("smsGatewayUrl", ""));

    /**
     * Set once through session() when the singleton is built and never reassigned, so it stays
     * null if no database was available then.
     */
    public DbSession db = session();

    /**
     * The waiter last given to registerWaiter; null after registerWaiter(null).
     */
    AppUser waiter;

    /**
     * Returns null without asking TransactionManager when DbVersion has no current version; a
     * RuntimeException from either call is logged as a warning and also gives null, so building
     * the singleton does not fail.
     */
    private static DbSession session() {
        try {
            return DbVersion.getCurrent() == null ? null : TransactionManager.getInstance().getSession();
        } catch (RuntimeException e) {
            ErrorLogger.logWarning(ModuleRegistry.class, "fara baza de date: " + e.getMessage());
            return null;
        }
    }

    /**
     * Synchronized so that concurrent first calls build a single instance, whose field
     * initialisers then run once.
     */
    public static synchronized ModuleRegistry getInstance() {
        if (instance == null) {
            instance = new ModuleRegistry();
        }
        return instance;
    }

    // Prints a receipt (documentType, e.g. "Chitanta") on the cash register of the requests (EcrRequest, one payment
    // each): a line per section (ReceiptSection, quantity 1 at its amount, named clientName unless its details say
    // "product"), department, VAT code and rate from the device's keys (department, vatCode, vatRate) unless the details
    // say "departament", "codTva", "cotaTva", and the section (location) from the key section unless they say
    // "numeSectie"; the line "documentType series number" at the end.
    public void printReceipt(Vector ecrRequests, String documentType, int idClient, String number, Timestamp date,
                             String clientName, String series, Vector lines, String documentName) {
        // device becomes the register of the first request whose deviceId resolves; requests for
        // an unknown register or a different one are logged and skipped, so all payments go to one
        // device.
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
            // The last non-empty tokenFiscal among the accepted requests wins.
            if (request.tokenFiscal != null && !request.tokenFiscal.isEmpty()) {
                tokenFiscal = request.tokenFiscal;
            }
            // Keeps the last non-zero order id: requests with ids 7, 0 give 7.
            idOrder = request.idOrder != 0 ? request.idOrder : idOrder;
        }
        // Also reached when ecrRequests is empty; nothing is printed.
        if (device == null) {
            ErrorLogger.warn(this, documentName + ": nicio casa de marcat");
            return;
        }
        Vector<SaleItem> items = new Vector<>();
        double total = 0;
        for (Object o : lines) {
            ReceiptSection section = (ReceiptSection) o;
            // A section without details gets an empty table, so every field falls back to
            // clientName or the device's keys.
            Hashtable details = section.details != null ? section.details : new Hashtable();
            SaleItem item = new SaleItem();
            item.product = String.valueOf(details.getOrDefault("product", clientName));
            item.cod = String.valueOf(section.id);
            // Values are read through String.valueOf and parsed, so a non-numeric departament or
            // cotaTva throws NumberFormatException out of printReceipt before anything prints.
            item.departament = Integer.parseInt(String.valueOf(details.getOrDefault("departament", device.properties.getProperty("department", "1"))));
            item.codTva = String.valueOf(details.getOrDefault("codTva", device.properties.getProperty("vatCode", "1")));
            item.cotaTva = Double.parseDouble(String.valueOf(details.getOrDefault("cotaTva", device.properties.getProperty("vatRate", "21"))));
            item.numeSectie = String.valueOf(details.getOrDefault("numeSectie", device.properties.getProperty("section", "")));
            item.quantity = 1;
            item.ppuOriginal = section.amount;
            item.ppuDupaDiscount = section.amount;
            items.add(item);
            // Each item is quantity 1 at the section amount, so the total is their plain sum:
            // sections 10.5 and 4.5 give 15.0.
            total += section.amount;
        }
        Vector<String> ads = new Vector<>();
        // Collapses the double space a null series leaves: "Chitanta", no series, number "12"
        // gives "Chitanta 12".
        ads.add((documentType + " " + (series == null ? "" : series) + " " + number).replaceAll(" +", " "));
        ErrorLogger.info(this, documentName + " (client " + idClient + ", " + date + ") la casa " + device.id);
        device.driver.printReceipt(items, total, payments, device, ads, documentName, idOrder, tokenFiscal, series, number);
    }

    /**
     * Sums all stocuri rows of the product through a TransactionManager session rather than db;
     * coalesce gives 0 for a product with no rows, and an SQL error is logged and also returns 0.
     */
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

    /**
     * The id fills both placeholders: -1 makes "? = -1" true and selects every location, any other
     * id only that one, all in id order; an SQL error is logged and the rows read so far are
     * returned.
     */
    public Vector getLocations(int id) {
        Vector<Location> locations = new Vector<>();
        try (PreparedStatement ps = db.prepare("select id, nume, inchidere_bulk from locatii where ? = -1 or id = ? order by id")) {
            ps.setInt(1, id);
            ps.setInt(2, id);
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    Location location = new Location();
                    location.id = rs.getInt(1);
                    location.name = rs.getString(2);
                    location.bulkCloseAllowed = rs.getBoolean(3);
                    locations.add(location);
                }
            }
        } catch (SQLException e) {
            ErrorLogger.logError(this, e);
        }
        return locations;
    }

    public Location getLocation(int id) {
        // Ids of zero or below return null without querying, which also keeps -1 from listing
        // every location; an unknown id gives null too.
        Vector locations = id > 0 ? getLocations(id) : new Vector();
        return locations.isEmpty() ? null : (Location) locations.get(0);
    }

    /**
     * Keeps, in id order, the locations whose name is in names; a null names list gives an empty
     * result.
     */
    public Collection<Location> filterLocations(Vector names) {
        Vector<Location> found = new Vector<>();
        for (Object o : getLocations(-1)) {
            if (names != null && names.contains(((Location) o).name)) {
                found.add((Location) o);
            }
        }
        return found;
    }

    public Vector<Order2> getOrders(int idLocation) throws SQLException {
        Vector<Order2> orders = new Vector<>();
        // First pass: the location's orders, matched to its tables by table name, that are below
        // state 3 or dated from today on.
        try (PreparedStatement ps = db.prepare("select o.id, coalesce(o.id_client, 0), o.masa, coalesce(o.id_ospatar, 0), o.stare"
                + " from orders o join mese m on m.nume = o.masa where m.id_locatie = ? and (o.stare < 3 or o.data >= current_date)"
                + " order by o.id");
             PreparedStatement items = db.prepare("select coalesce(i.id_product, 0), coalesce(p.label, ''), i.cantitate, i.pret"
                     + " from orders_items i left join products p on p.id = i.id_product where i.id_order = ? order by i.id")) {
            ps.setInt(1, idLocation);
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    Order2 order = new Order2();
                    order.id = rs.getInt(1);
                    order.idClient = rs.getInt(2);
                    order.table = rs.getString(3);
                    order.idOspatar = rs.getInt(4);
                    order.stare = rs.getInt(5);
                    orders.add(order);
                }
            }
            // Second pass reuses one prepared statement per order; a missing product id or label
            // reads as 0 or an empty string, and SQL errors propagate.
            for (Order2 order : orders) {
                items.setInt(1, order.id);
                try (ResultSet rs = items.executeQuery()) {
                    while (rs.next()) {
                        OrderLine line = new OrderLine();
                        line.productId = rs.getInt(1);
                        line.name = rs.getString(2);
                        line.quantity = rs.getDouble(3);
                        line.price = rs.getDouble(4);
                        order.lines.add(line);
                    }
                }
            }
        }
        return orders;
    }

    /**
     * Copies id, state and client; protocol is looked up only for a client id above 0 and is true
     * when that client is in the group 'protocol'. A lookup error is only logged.
     */
    public CommandRef findCommand(Order2 order) {
        CommandRef command = new CommandRef();
        command.id = order.id;
        command.stare = order.stare;
        command.idClient = order.idClient;
        if (order.idClient > 0) {
            try (PreparedStatement ps = db.prepare("select 1 from clienti_grupuri where client_id = ? and grup = 'protocol'")) {
                ps.setInt(1, order.idClient);
                try (ResultSet rs = ps.executeQuery()) {
                    command.protocol = rs.next();
                }
            } catch (SQLException e) {
                ErrorLogger.logError(this, e);
            }
        }
        return command;
    }

    /**
     * With no user matching idOspatar, the waiter keeps only its empty name, and the panel's table
     * view still shows the order.
     */
    public void applyOrder(Order2 order, CommandRef command, LocationPanel panel) throws SQLException {
        AppUser waiter = new AppUser();
        waiter.name = "";
        try (PreparedStatement ps = db.prepare("select id, nume, utilizator from utilizatori where id = ?")) {
            ps.setInt(1, order.idOspatar);
            try (ResultSet rs = ps.executeQuery()) {
                if (rs.next()) {
                    waiter.id = rs.getInt(1);
                    waiter.name = rs.getString(2);
                    waiter.user = rs.getString(3);
                }
            }
        }
        panel.tableInterf.showOrder(order, command, waiter);
    }

    /**
     * One update moves every LA_PLATA order at the location's tables to INCHISA, commits, then
     * records the count as an event of the user; the session is released in finally either way.
     */
    public void closeBulk(Location location, AppUser user) {
        try (PreparedStatement ps = db.prepare("update orders set stare = " + Order2.INCHISA + " where stare = " + Order2.LA_PLATA
                + " and masa in (select nume from mese where id_locatie = ?)")) {
            ps.setInt(1, location.id);
            int closed = ps.executeUpdate();
            db.commit();
            AuthService.getInstance().recordEvent(user.id, "Inchise " + closed + " comenzi la plata in locatia " + location);
        } catch (SQLException e) {
            ErrorLogger.logError(this, e);
        } finally {
            db.release();
        }
    }

    /**
     * Never below 1: a null or empty list gives 1, three locations give 3.
     */
    public static int computePrintNumber(Vector locations) {
        return Math.max(1, locations == null ? 0 : locations.size());
    }

    public void printReport(int whatToPrint, AppUser user, int copies) throws SQLException {
        // Indexed by state, clamped into 0 to 3 below, so a state of 5 prints as the last name.
        String[] states = {"noua", "trimisa", Messages.laPlata, "inchisa"};
        // Only 1, 2 and 3 match rows in the query: 1 today's open orders (state below 3), 3
        // today's closed ones, 2 all of today's.
        StringBuilder text = new StringBuilder("RAPORT X  " + new SimpleDateFormat("dd.MM.yyyy HH:mm").format(new Date())
                + "\n" + (whatToPrint == 1 ? "Comenzi deschise" : whatToPrint == 3 ? "Comenzi inchise" : "Toate comenzile")
                + ", " + user.name + "\n\n");
        double total = 0;
        try (PreparedStatement ps = db.prepare("select o.id, o.masa, coalesce(u.nume, ''), o.stare, coalesce(sum(i.cantitate * i.pret), 0)"
                + " from orders o left join orders_items i on i.id_order = o.id left join utilizatori u on u.id = o.id_ospatar"
                + " where o.data >= current_date and (? = 2 or (? = 1 and o.stare < 3) or (? = 3 and o.stare = 3))"
                + " group by o.id, o.masa, u.nume, o.stare order by o.id")) {
            for (int i = 1; i <= 3; i++) {
                ps.setInt(i, whatToPrint);
            }
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    // Each order is rounded to cents before adding, so the total is the sum of the
                    // printed values: 12.346 becomes 12.35.
                    double value = Math.round(rs.getDouble(5) * 100) / 100.0;
                    total += value;
                    text.append(String.format("%-6d %-10s %-16s %-10s %10s%n", rs.getInt(1), rs.getString(2), rs.getString(3),
                            states[Math.max(0, Math.min(3, rs.getInt(4)))], AmountFormatter.formatAmount(value)));
                }
            }
        } finally {
            db.release();
        }
        text.append("\n").append(Messages.total).append(": ").append(AmountFormatter.formatAmount(total)).append('\n');
        // One file per run, named by the current second, in the relative folder rapoarte.
        File file = new File("rapoarte", "RaportX_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".txt");
        new EcrOutput(file.getPath(), false).write(text.toString());
        ErrorLogger.info(this, "raport X " + file + " pentru " + user.name);
        // Without a default print service the report exists only as the file; a print failure is
        // logged, not thrown.
        javax.print.PrintService printer = javax.print.PrintServiceLookup.lookupDefaultPrintService();
        if (printer != null) {
            try {
                javax.print.attribute.HashPrintRequestAttributeSet copiesSet = new javax.print.attribute.HashPrintRequestAttributeSet();
                copiesSet.add(new javax.print.attribute.standard.Copies(copies));
                printer.createPrintJob().print(new javax.print.SimpleDoc(text.toString(),
                        javax.print.DocFlavor.STRING.TEXT_PLAIN, null), copiesSet);
            } catch (javax.print.PrintException e) {
                ErrorLogger.logError(this, e);
            }
        }
    }

    /**
     * Static, so it goes through getInstance().db; gives the first matching id, or -1 when none
     * matches or the query fails.
     */
    public static int findDiagramId(String name) {
        try (PreparedStatement ps = getInstance().db.prepare("select id from diagrame where nume = ?")) {
            ps.setString(1, name);
            try (ResultSet rs = ps.executeQuery()) {
                return rs.next() ? rs.getInt(1) : -1;
            }
        } catch (SQLException e) {
            ErrorLogger.logError(ModuleRegistry.class, e);
            return -1;
        }
    }

    /**
     * The returning clause yields the new id, and the commit comes only after it is read; on an
     * SQL error the session is released without a commit and -1 is returned.
     */
    public int createDiagram(String name, String parent) {
        try (PreparedStatement ps = db.prepare("insert into diagrame (nume, parinte) values (?, ?) returning id")) {
            ps.setString(1, name);
            ps.setString(2, parent);
            try (ResultSet rs = ps.executeQuery()) {
                rs.next();
                int id = rs.getInt(1);
                db.commit();
                return id;
            }
        } catch (SQLException e) {
            ErrorLogger.logError(this, e);
            db.release();
            return -1;
        }
    }

    public void registerWaiter(AppUser waiter) {
        this.waiter = waiter;
    }
}
