/*
 * Coordinates invoice storage, stock effects and document delivery for the billing screens. A
 * single lazily created instance holds the shared transaction manager, stock helpers and document
 * counter, and getDao hands out a FacturiDao bound to the current session. Methods that throw
 * SQLException only bind and run statements, leaving commit or rollback to their caller; the
 * public wrappers commit or roll back and then release the session in a finally block. Pricing
 * helpers turn a gross unit price and a VAT rate into net, VAT and gross line amounts, and toLine
 * rebuilds such lines from stored prices. Delivery methods generate a document through
 * EFacturaService and then convert, email or text it according to comma-separated method lists in
 * Settings, while e-Factura export stores upload references that updateBulkEfacturaStatus later
 * polls.
 */
package unnamed;

import com.github.curiousoddman.rgxgen.RgxGen;
import com.j256.ormlite.logger.LoggerFactory$1;

import java.awt.Component;
import java.awt.Desktop;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.math.MathContext;
import java.net.URLEncoder;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.Vector;
import java.util.stream.Collectors;

import javax.swing.JFrame;

import lombok.SneakyThrows;
import net.andreinc.aleph.AlephFormatter;

import ro.ixsanix.clienti.BiCi;
import ro.ixsanix.clienti.ClientPersFizica;
import ro.ixsanix.clienti.ClientPersJuridica;
import ro.ixsanix.facturi.FacturiDao;
import ro.ixsanix.facturi.efactura.EFacturaStatusIncarcareEnum;
import ro.ixsanix.facturi.efactura.UploadResponse;
import ro.ixsanix.facturi.gui.AddFacturaPanel;
import ro.ixsanix.nomenclatura.Categorie;
import ro.ixsanix.nomenclatura.Product;
import ro.ixsanix.restaurant.modules.efactura.EFacturaServiceConfiguration;
import ro.ixsanix.restaurant.modules.onlineshopimportinvoice.Module;
import ro.ixsanix.stocks.StockLogic;
import ro.ixsanix.utils.Client;
import ro.ixsanix.utils.address.StructuredAddress;
import ro.ixsanix.utils.tva.Tva;
import ro.prinezo.utils.noarch.FileUtils;
import ro.prinezo.utils.noarch.Validators;

/**
 * Billing logic class to use in GUI classes
 */
public class InvoiceLogic extends BaseLogic implements InvoiceListener {
    
    /**
     * Display name of status code 1, read from Messages so that getStatusName, getStatusCode and
     * getStatusNames all compare against the same text.
     */
    public static final String proformaStatus = Messages.proforma;	

    public AddFacturaPanel addFacturaPanel;

    /**
     * Shared session manager: nearly every DAO-using method here ends with commit or rollback
     * followed by release on it, so each public call acts as its own unit of work.
     */
    public TransactionManager transactions = TransactionManager.getInstance();		
    /**
     * Resolves product stock ids, stock labels and ledger entries for line building and stock
     * movements.
     */
    public StockRegistry stockRegistry = StockRegistry.getInstance();
    private StockLogic stockLogic = StockLogic.getInstance();
    /**
     * Supplies stored document dates, validates dates, and adds, updates or renumbers the document
     * entries that invoices register.
     */
    public DocumentCounter documentCounter = new DocumentCounter();
    /**
     * Passed into e-Factura generation and export, and its status URL drives polling; nothing in
     * this class assigns it, so callers set it before updateBulkEfacturaStatus, which dereferences
     * it.
     */
    public EFacturaServiceConfiguration eFacturaConfig;
    public static final String BILLING_CODE_PATTERN = "[2-9]{1}[A-HJ-NP-Z2-9]{4}";

    /**
     * Produces random strings matching the billing pattern; generateUniqueCode keeps drawing until
     * no stored invoice already uses the code.
     */
    private RgxGen numberGenerator = new RgxGen(BILLING_CODE_PATTERN);		
    /**
     * Singleton holder, created and read only inside the synchronized getInstance.
     */
    private static InvoiceLogic instance = null;

    private InvoiceLogic() {
    }	

    /**
     * Creates the instance on first call; if construction throws, the error is logged and
     * exitOnFatalError is called, so the method returns null only if that call returns.
     */
    public synchronized static InvoiceLogic getInstance() {
        if (instance == null) {
            try {
                instance = new InvoiceLogic();
            } catch (Exception e2) {
                ErrorLogger.logException(InvoiceLogic.class, e2);
                StringUtils.exitOnFatalError();
            }
        }
        return instance;
    }

    /**
     * Loops until the transaction manager yields a FacturiDao for the current session, asking it
     * to create one whenever the lookup returns null; it relies on createDao registering the DAO
     * so the next lookup succeeds.
     */
    public synchronized FacturiDao getDao() {
        DbSession session = transactions.getSession();
        FacturiDao dao = null;
        while (dao == null) {
            dao = (FacturiDao) transactions.getDao(FacturiDao.class,session);
            if (dao == null) {
                transactions.createDao(FacturiDao.class.getName(),session);
            }
        }		
        return dao;
    }

    /**
     * Maps the numeric invoice status to its display text, for example 4 gives "Validata"; any
     * code outside 1 to 6 yields an empty string.
     */
    public static String getStatusName(int status) {
        switch (status) {
        case 1:
            return proformaStatus; 			
        case 2:
            return "Comanda ferma";	
        case 3:
            return "Listata";
        case 4:
            return "Validata";
        case 5:
            return "Anulata";
        case 6:
            return "Aviz";
        }
        return "";
    }

    /**
     * Inverse of getStatusName, matching case-insensitively, so "validata" gives 4; unknown text
     * gives -1, and the argument must not be null since equalsIgnoreCase is called on it.
     */
    public static int getStatusCode(String status) {
        if (status.equalsIgnoreCase(proformaStatus)) return 1;
        if (status.equalsIgnoreCase("Comanda ferma")) return 2;
        if (status.equalsIgnoreCase("Listata")) return 3;
        if (status.equalsIgnoreCase("Validata")) return 4;
        if (status.equalsIgnoreCase("Anulata")) return 5;
        if (status.equalsIgnoreCase("Aviz")) return 6;
        return -1;
    }

    /**
     * Lists the six status names in display order, which differs from code order: "Aviz" (code 6)
     * comes third, so list positions cannot be used as status codes.
     */
    public static Vector getStatusNames() {
        Vector v = new Vector();
        v.add(proformaStatus);		
        v.add("Comanda ferma");
        v.add("Aviz");		
        v.add("Listata");
        v.add("Validata");
        v.add("Anulata");
        return v;
    }

    /**
     * Builds a line from a gross unit price, looking up the product's category and then its VAT
     * rate in the cache. The gross total is rounded first, net is derived from it and rounded to 2
     * decimals, and VAT is the difference, so VAT absorbs the rounding. Example: quantity 2 at
     * 11.90 gives gross 23.80; if removeVat yields net 20.00, VAT is 3.80 and the net unit price
     * 10.000. A zero quantity makes the unit price a double division by zero.
     */
    public static InvoiceLine2 buildLine(double unitPriceWithVat, double quantity, Product product, int depotId, String depotLabel, String note, String stockLabel, String custom) {
        Categorie c = (Categorie) Cache.getInstance().find(CacheKeys.CATEGORIES,Integer.valueOf(product.getIdCategorie()));
        Tva t = (Tva) Cache.getInstance().find(CacheKeys.VAT_RATES,Integer.valueOf(c.getIdTva()));

        double cota = t.getCota();		
        double totalWithVat = roundPrice(quantity * unitPriceWithVat);		
        double totalFaraTva = CashAmountFormatter.removeVat(totalWithVat, cota);
        totalFaraTva = CashAmountFormatter.round(totalFaraTva,2);
        double vatValue = totalWithVat-totalFaraTva;
        vatValue = CashAmountFormatter.round(vatValue,2);
        // The net unit price comes from the rounded net total rather than from the gross unit
        // price, so it matches the stored totals to 3 decimals.
        double unitPrice = totalFaraTva / quantity;
        unitPrice = CashAmountFormatter.round(unitPrice,3);
        InvoiceLine2 il = new InvoiceLine2(quantity, depotId, product.getId(), depotLabel, unitPrice, note, stockLabel, totalFaraTva, vatValue, unitPriceWithVat, totalWithVat, cota, unitPrice, totalFaraTva, vatValue,
                custom);
        // Sets the note field directly after construction, so the line's note equals the note
        // argument whatever the constructor did with its arguments.
        il.note = note;
        return il;
    }

    /**
     * Same derivation as buildLine but with the VAT rate supplied by the caller and the net unit
     * price passed through unchanged instead of recomputed. Quantity is rounded with roundQuantity
     * only for the gross total; the line keeps the unrounded quantity.
     */
    public static InvoiceLine2 buildLineFromRate(double quantity, int depotId, int productId, String depotLabel, double unitPriceWithVat, double netUnitPrice, String description, String stockLabel, String note, double vatRate) {
        double totalWithVat = roundPrice(CashAmountFormatter.roundQuantity(quantity) * unitPriceWithVat);
        double totalFaraTva = totalWithVat;		
        // With a zero rate the net total equals the gross total and the VAT amount becomes 0.
        if (!StringUtils.isZero(vatRate)) {
            totalFaraTva = CashAmountFormatter.removeVat(totalFaraTva, vatRate);			
        }
        totalFaraTva = CashAmountFormatter.round(totalFaraTva,2);
        double vatValue = totalWithVat-totalFaraTva;
        vatValue = CashAmountFormatter.round(vatValue,2);		
        return new InvoiceLine2(quantity, depotId, productId, depotLabel, netUnitPrice, description, stockLabel, totalFaraTva, vatValue, unitPriceWithVat, totalWithVat, vatRate, netUnitPrice, totalFaraTva, vatValue,
                note);
    }

    /**
     * Rounds to Settings.priceDecimals; if anything throws, the stack trace is printed and 0 is
     * returned, so a failed rounding yields a zero amount rather than an exception.
     */
    private static double roundPrice(double paidValue) {
        double k = 0;
        try {
            k = CashAmountFormatter.round(paidValue,Settings.getInstance().priceDecimals);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return k;
    }

    /**
     * Asks the document counter whether the date may be used for a new document; a SQL error logs
     * and returns false, and the session is released on every path.
     */
    public boolean checkDocumentDate(Timestamp docDate)  {		
        boolean valid;
        try {
            valid = documentCounter.isDateValid(docDate);
            transactions.commit();
        } catch (SQLException e) {
            ErrorLogger.logException(this, e);
            return false;
        } finally {
            transactions.release();
        }
        return valid;
    }

    /**
     * Stores an invoice header, its lines and its order links, then registers it as a document and
     * marks ordered products, all without committing: the caller owns the transaction, as
     * insertInvoiceInTransaction does. Returns the generated invoice id; any SQLException
     * propagates with the earlier statements uncommitted.
     */
    public int insertInvoice(int idPartener, double value, double totalVat, double grandTotal, String serie, int nrFactura, Timestamp invoiceDate, Vector<InvoiceLine2> invoiceItems, int idAgent,
            Timestamp termenPlata, int statusDocument, Vector orderIds, String printedNumber, String autoNumber, boolean isAviz, int operationCodeId,
            int ourCompanyId, StockLogic.COMANDA_TYPE type, String billingCode, String paymentDetails, boolean incomeAlreadyReported) throws SQLException {
        int idFactura = -1;
        // The stored date comes from the document counter rather than invoiceDate itself, and this
        // value is used both in the header and in the document entry.
        Timestamp storedDate = documentCounter.nextDate(8,invoiceDate);
        FacturiDao dao = getDao();
        // A delivery note (aviz) is never stored as having its income already reported, whatever
        // the caller passes.
        boolean incomeReported = incomeAlreadyReported;
        if (isAviz) {
            incomeReported = false;
        }
        {
            // Parameter positions must match the insertInvoice statement prepared in FacturiDao;
            // the invoice number is bound as text at position 4.
            dao.insertInvoice.setInt(1, idPartener);
            dao.insertInvoice.setDouble(2, value);
            dao.insertInvoice.setString(3, serie);
            dao.insertInvoice.setString(4, String.valueOf(nrFactura));
            dao.insertInvoice.setTimestamp(5, storedDate);
            dao.insertInvoice.setDouble(6, totalVat);
            dao.insertInvoice.setDouble(7, grandTotal);
            // A non-positive agent id is stored as SQL NULL rather than 0; the same rule applies
            // to the company id at position 13.
            if (idAgent > 0) {
                dao.insertInvoice.setInt(8, idAgent);				
            }
            else {
                dao.insertInvoice.setNull(8,Types.INTEGER);
            }
            dao.insertInvoice.setTimestamp(9, termenPlata);			
            dao.insertInvoice.setInt(10, statusDocument);
            dao.insertInvoice.setString(11, printedNumber);
            dao.insertInvoice.setString(12, autoNumber);
            if (ourCompanyId > 0) {
                dao.insertInvoice.setInt(13,ourCompanyId);
            }
            else {
                dao.insertInvoice.setNull(13,Types.INTEGER);
            }			
            dao.insertInvoice.setString(14, billingCode);
            dao.insertInvoice.setString(15, paymentDetails);
            dao.insertInvoice.setBoolean(16, incomeReported);			
            dao.insertInvoice.execute();
        }
        // Reads the id generated by the header insert from the same session, so no other insert
        // may run on this session between the execute and this call.
        idFactura = transactions.getSession().getLastInsertId();
        insertLines(idFactura, invoiceItems);

        // Each element of orderIds must be an Integer; every element adds one order-to-invoice
        // link row.
        for (int i = 0; i < orderIds.size(); i++) {
            Integer idComanda = (Integer) orderIds.elementAt(i);
            FacturiDao orderLinkDao = getDao();
            orderLinkDao.insertOrderLink.setInt(1, idComanda);
            orderLinkDao.insertOrderLink.setInt(2, idFactura);
            orderLinkDao.insertOrderLink.execute();
        }
        
        String typeOfDoc = Messages.factura;
        if (isAviz) {
        	typeOfDoc = "Aviz";
        }

        // Operation code 3 still registers the document but with removeFromStocks false, so its
        // stock is not taken out.
        boolean removeFromStocks = true;
        if (operationCodeId == 3) {
            removeFromStocks = false;            
        }

        // Registers the invoice as a document when its status is 3 or above, or when either the
        // configuration flag or Settings.alwaysAddToDocuments is on; for example status 2 with
        // both flags off registers nothing.
        if (statusDocument >= 3 || ConfigService.getInstance().getBoolean("facturareAddTemporarLaDocumente") || Settings.getInstance().alwaysAddToDocuments) {
            String docLabel = typeOfDoc + " "+serie+nrFactura;
            // Firm orders are labelled with their number only, with no series and no document-type
            // prefix.
            if (type == StockLogic.COMANDA_TYPE.COMANDA_FERMA) {
                docLabel = "Comanda ferma "+nrFactura;
            }            
            documentCounter.addDocument(idFactura,storedDate,docLabel,removeFromStocks,type);                
        }

        // For firm orders (status 2), lines with a positive depot mark their product as processed
        // in the order items; lines without a depot are skipped.
        if (statusDocument == 2) {
            for (int i = 0; i < invoiceItems.size(); i++) {
                InvoiceLine2 il = (InvoiceLine2) invoiceItems.elementAt(i);
                int depotId = il.depotId;
                if (depotId > 0) {
                    stockLogic.orderItems.markProcessed(il.productId);
                }
            }
        }		
        return idFactura;		
    }

    /**
     * Runs insertInvoice as one unit of work: commit on success, rollback and -1 on SQLException,
     * and release in every case; other exceptions propagate after the release.
     */
    public int insertInvoiceInTransaction(int idPartener, double value, double totalVat, double grandTotal, String serie, int nrFactura, Timestamp invoiceDate, Vector<InvoiceLine2> invoiceItems, int idAgent,
            Timestamp termenPlata, int statusDocument, Vector orderIds, String printedNumber, String autoNumber, boolean isAviz, int operationCodeId, int ourCompanyId, StockLogic.COMANDA_TYPE type,String
            billingCode,String paymentDetails, boolean incomeAlreadyReported) {
        int idFactura = -1;
        try {			
            idFactura = insertInvoice(idPartener, value, totalVat, grandTotal, serie, nrFactura, invoiceDate, invoiceItems, idAgent, termenPlata, statusDocument, orderIds, printedNumber,
                    autoNumber, isAviz, operationCodeId, ourCompanyId,type,billingCode,paymentDetails,incomeAlreadyReported);
            transactions.commit();
        } catch (SQLException e) {
            ErrorLogger.logException(this, e);
            transactions.rollback();
            return -1;
        } finally {
            transactions.release();
        }
        return idFactura;		
    }

    /**
     * Packs invoice fields into a table for a tree node, adding a title and an HTML description
     * whose fields are separated by <br/> and whose date uses dd-MM-yyyy. otherClient and
     * invoiceDate must be non-null because both are formatted.
     */
    public static Hashtable buildNodeProperties(double tvaValue, double total, String serieFactura, Timestamp invoiceDate, String nrFactura, Client otherClient) {
        Hashtable h = new Hashtable();
        h.put("tva", tvaValue);
        h.put("total",total);
        h.put("seria",serieFactura);
        h.put("data",invoiceDate);
        h.put("numarFactura",nrFactura);
        h.put("client",otherClient);
        SimpleDateFormat fdf = new SimpleDateFormat("dd-MM-yyyy");		
        String dateStr = fdf.format(invoiceDate);
        String nodeTitle = "Alte Facturi "+serieFactura + " Nr "+nrFactura+ " "+otherClient.toString()+" "+total;	
        String shortHand = "";
        shortHand+="Numar factura : "+nrFactura+"<br/>";	
        shortHand+="Seria : "+serieFactura+"<br/>";			
        shortHand+="Client : "+otherClient.toString()+"<br/>";	
        shortHand+="Data : "+dateStr+"<br/>";
        shortHand+="Total : "+total+"<br/>";	
        h.put("node_title", nodeTitle);	
        h.put("node_description", shortHand);
        return h;		
    }

    /**
     * Reloads the stored lines and turns each line with a positive depot into a stock effect. When
     * the product has a stock id, a movement is registered unless the document type is TEMPORARA;
     * otherwise a ledger entry is added for any type. Always returns true; SQL errors propagate
     * without commit.
     */
    public boolean createInvoiceDocuments(int idFactura, Timestamp movementDate, String invoiceLabel, boolean removeFromStocks, StockLogic.COMANDA_TYPE type) throws SQLException {
        Vector items = loadLines(idFactura);
        for (int i = 0; i < items.size(); i++) {
            InvoiceLine2 il = (InvoiceLine2) items.elementAt(i);
            int depotId = il.depotId;
            double quantity = il.quantity;
            int vatCota = il.vatCode;
            if (depotId <= 0) {
                continue;
            }

            int stockId = stockRegistry.findStockId(il.productId);
            if (stockId > 0) {
                if (type != StockLogic.COMANDA_TYPE.TEMPORARA) {
                    stockLogic.registerMovement(depotId,stockId,quantity,vatCota,movementDate,invoiceLabel, removeFromStocks, false, type, il.stockEntryId,idFactura);                        
                }
            }
            else {
                int entryId = stockRegistry.ledger.findEntryId(il.productId);
                stockRegistry.ledger.addEntry(entryId,quantity,movementDate,"Factura "+invoiceLabel,depotId, new Vector<>(),vatCota,removeFromStocks, false, type, il.stockEntryId,idFactura);
            }
        }
        return true;
    }

    /**
     * Inserts lines for an existing invoice in their own unit of work; on SQLException the
     * rollback discards every line of the batch, not just the failing one.
     */
    public void saveLines(int idFactura, Vector items) {
        try {			
            insertLines(idFactura, items);			
            transactions.commit();
        } catch (SQLException e) {
            ErrorLogger.logException(this, e);
            transactions.rollback();
            return;
        } finally {
            transactions.release();
        }		
    }

    /**
     * Writes one item row per line in list order; a non-positive stockEntryId is stored as SQL
     * NULL. Elements must be InvoiceLine2 and nothing is committed here.
     */
    private void insertLines(int idFactura, Vector items) throws SQLException {
        for (int i = 0; i < items.size(); i++) {
            InvoiceLine2 il = (InvoiceLine2) items.elementAt(i);
            int depotId = il.depotId;
            double quantity = il.quantity;			
            FacturiDao dao = getDao();
            dao.insertItem.setInt(1, idFactura);
            dao.insertItem.setInt(2,il.productId);
            dao.insertItem.setDouble(3, quantity);
            dao.insertItem.setDouble(4, il.unitPriceWithVat);
            dao.insertItem.setDouble(5, il.unitPrice);
            dao.insertItem.setDouble(6, il.vatAmount);
            dao.insertItem.setInt(7, depotId);
            dao.insertItem.setString(8, il.getDescription());		
            dao.insertItem.setString(9, il.note);		
            if (il.stockEntryId>0) {
                dao.insertItem.setInt(10,il.stockEntryId);		
            }
            else {
                dao.insertItem.setNull(10,Types.INTEGER);
            }			
            dao.insertItem.execute();
        }		
    }

    /**
     * Rewrites an invoice in place: lines are deleted, the header is updated and the lines
     * reinserted, then the document entry is added or updated, all inside one transaction that
     * rolls back on SQLException. The old stored date is kept when the calendar day is unchanged;
     * otherwise a new one is taken from the document counter.
     */
    public void updateInvoice(Invoice2 invoice2, int idPartener, double value, double totalVat, double grandTotal, String serie, int nrFactura, Timestamp invoiceDate, Timestamp dueDate, Vector
            invoiceItems, int status, int oldStatus, String printedNumber, String autoNumber, boolean isAviz, int operationCodeId, int ourCompanyId, StockLogic.COMANDA_TYPE type, String paymentDetails, boolean
            incomeAlreadyReported) {
        try {
            Timestamp oldDate = invoice2.date;
            Timestamp storedDate = oldDate;
            if (!DateUtils.isSameDate(storedDate, invoiceDate)) {
                storedDate = documentCounter.nextDate(8,invoiceDate);
            }
            else {
                storedDate = oldDate;
            }

            // When the invoice was already registered as a document, both the old and the new date
            // are renumbered before the rewrite so numbering stays consistent on both days.
            if (oldStatus >= 3 || ConfigService.getInstance().getBoolean("facturareAddTemporarLaDocumente")) {
                documentCounter.renumber(invoice2.date);
                documentCounter.renumber(storedDate);
            }
            //delete first our lines from DB
            int idFactura = invoice2.id;
            // Lines go first so the reinsert below starts from an empty set; a failure later rolls
            // the deletion back too.
            getDao().deleteItems(idFactura);

            {
                FacturiDao dao = getDao();
                dao.updateInvoice.setInt(1, idPartener);
                dao.updateInvoice.setDouble(2, value);
                dao.updateInvoice.setString(3, serie);
                dao.updateInvoice.setInt(4, nrFactura);
                dao.updateInvoice.setTimestamp(5, storedDate);
                dao.updateInvoice.setTimestamp(6, dueDate);
                dao.updateInvoice.setDouble(7, totalVat);
                dao.updateInvoice.setDouble(8, grandTotal);
                dao.updateInvoice.setInt(9, status);
                dao.updateInvoice.setString(10, printedNumber);
                dao.updateInvoice.setString(11, autoNumber);
                if (ourCompanyId > 0) {
                    dao.updateInvoice.setInt(12,ourCompanyId);
                }
                else {
                    dao.updateInvoice.setNull(12,Types.INTEGER);
                }

                dao.updateInvoice.setString(13, paymentDetails);
                dao.updateInvoice.setBoolean(14, incomeAlreadyReported);
                // The invoice id is the last parameter, after the fourteen updated columns.
                dao.updateInvoice.setInt(15, idFactura);
                dao.updateInvoice.execute();
            }
            //reinsert invoice items
            insertLines(idFactura, invoiceItems);

            String typeOfDoc = Messages.factura;
            if (isAviz) {
                typeOfDoc = "Aviz";
            }

            boolean removeFromStocks = true;
            if (operationCodeId == 3) {
                removeFromStocks = false;
            }
            // Chooses add or update: an invoice that was not registered before (old status below 3
            // and both flags off) is added only if it now qualifies, for example status 1 to 3
            // adds it; every other case updates the existing entry.
            if (oldStatus < 3 && !ConfigService.getInstance().getBoolean("facturareAddTemporarLaDocumente") && !Settings.getInstance().alwaysAddToDocuments) {
                if (status >= 3 || ConfigService.getInstance().getBoolean("facturareAddTemporarLaDocumente") || Settings.getInstance().alwaysAddToDocuments) {
                    documentCounter.addDocument(idFactura,storedDate,typeOfDoc+" "+serie+nrFactura,removeFromStocks,type);                    
                }
            }
            else {
                documentCounter.updateDocument(idFactura,storedDate,typeOfDoc+" "+serie+nrFactura,removeFromStocks,type);                    
            }			
            transactions.commit();			
        } catch (SQLException e) {
            ErrorLogger.logException(this, e);
            transactions.rollback();
            return;
        } finally {
            transactions.release();
        }

    }

    /**
     * Returns the number the lastNumber query yields for the series, -1 when it returns no row,
     * and 0 on SQL error; the session is committed and released even after an error.
     */
    public int findLastNumber(String series) {
        int lastNumber = 0;
        try {
            FacturiDao dao = getDao();
            dao.lastNumber.setString(1, series);
            ResultSet rs = dao.lastNumber.executeQuery();
            lastNumber = -1;			
            if (rs.next()) {
                lastNumber = rs.getInt(1);
            }
            rs.close();			
        } catch (SQLException e) {
            ErrorLogger.logException(this, e);
            lastNumber = 0;
        } finally {
            transactions.commit();
            transactions.release();
        }
        return lastNumber;
    }

    /**
     * Returns the stock catalog items directly from the registry, with no transaction handling.
     */
    public Vector getStockItems() {
        return stockRegistry.catalog.getItems();
    }

    /**
     * Reads the quantity through ModuleRegistry and still commits and releases the session, which
     * closes whatever work earlier calls left open on it.
     */
    public double getStockQuantity(Product m) {
        double val = 0.0;
        try {
            int idNomenclatura = m.getId();
            val = ModuleRegistry.getInstance().getStockQuantity(idNomenclatura);
        } finally {
            transactions.commit();
            transactions.release();
        }
        return val;
    }

    /**
     * Returns 0 when the product has no stock id, the stock value otherwise, and -1 on SQL error,
     * so callers can tell an error from an empty stock.
     */
    public double getStockValue(Product m) {
        double val = 0.0;
        try {
            int productStockId = stockRegistry.findStockId(m.getId());			
            if (productStockId > 0) {
                val = StockLogic.getInstance().getStockValue(productStockId);
            }
        } catch (SQLException e) {
            ErrorLogger.logException(this, e);
            val = -1.0;
        } finally {
            transactions.commit();
            transactions.release();
        }
        return val;
    }

    /**
     * Returns the registry's stock label for the product, committing and releasing the session
     * afterwards.
     */
    public String getStockLabel(int idProdus) {
        String val = "";
        try {
            val = stockRegistry.getLabel(idProdus);
        } finally {
            transactions.commit();
            transactions.release();
        }
        return val;
    }

    /**
     * Loads type-2 invoices through the legacy search and keys them by id in a synchronized
     * LinkedHashMap, keeping search order; a repeated id keeps its first position but holds the
     * later invoice. No commit happens here.
     */
    public Map<Integer,Invoice2> getInvoiceMap(Hashtable extraParams) throws SQLException {
        Vector<Invoice2> currFact = findInvoicesLegacy(extraParams, 2);				
        Map<Integer,Invoice2> orderedInvoices = Collections.synchronizedMap(new LinkedHashMap<Integer, Invoice2>());		
        for (Invoice2 facturaGestiune : currFact) {
            orderedInvoices.put(facturaGestiune.id,facturaGestiune);
        }
        return orderedInvoices;
    }

    /**
     * Search wrapper that returns an empty vector on SQL error and commits and releases in every
     * case.
     */
    public Vector<Invoice2> findInvoices(Hashtable extraParams, int invoiceType) {
        Vector currFact = new Vector<>();		
        try {
            currFact = findInvoicesLegacy(extraParams, invoiceType);			
        } catch (SQLException e) {
            ErrorLogger.logException(this, e);
            currFact = new Vector<>();
        } finally {
            transactions.commit();
            transactions.release();
        }
        return currFact;
    }

    @Deprecated
    public Vector<Invoice2> findInvoicesLegacy(Hashtable extraParams, int invoiceType) throws SQLException {
        Integer idPartener = (Integer) extraParams.get(InvoiceParamKeys.CLIENT_ID);
        List clients_ids = new ArrayList();		
        if ((idPartener != null) && (idPartener.intValue() != -1)) {
            clients_ids.add(idPartener);
        }
        extraParams.put("clients_ids_key",clients_ids);	
        Integer statusCode = (Integer) extraParams.get(InvoiceParamKeys.STATUS_CODE);
        List statusCodes = new ArrayList();
        if ((statusCode != null) && (statusCode.intValue() != -1)) {
            statusCodes.add(statusCode);
        }
        extraParams.put(InvoiceParamKeys.STATUS_CODES,statusCodes);		
        return findInvoicesWithClients(extraParams,invoiceType);
    }

    /**
     * Reads the filters from extraParams and runs the search, then enriches each invoice with
     * client name, client code and linked order ids. "Agent", START_DATE and END_DATE must be
     * present because they are unboxed or dereferenced; a missing invoice number becomes "" and a
     * missing linked invoice id becomes -1.
     */
    public Vector<Invoice2> findInvoicesWithClients(Hashtable extraParams, int invoiceType) throws SQLException {
        Integer idAgent = (Integer) extraParams.get("Agent");

        List clientsIds = (List) extraParams.get("clients_ids_key");		
        List statusCodes = (List) extraParams.get(InvoiceParamKeys.STATUS_CODES);

        Timestamp invoiceDateFrom = new Timestamp(((Date) extraParams.get(InvoiceParamKeys.START_DATE)).getTime());
        Timestamp invoiceDateTo = new Timestamp(((Date) extraParams.get(InvoiceParamKeys.END_DATE)).getTime());
        String nrFactura = (String) extraParams.get("Numar factura");
        if (nrFactura == null) {
            nrFactura = "";
        }
        Integer idLinkedInvoice = (Integer) extraParams.get("Factura Emisa Id");
        if (idLinkedInvoice == null) {
            idLinkedInvoice = Integer.valueOf(-1);
        }
        String billingCode = (String) extraParams.get("Cod facturare");		
        ClientPersJuridica cpj;
        int ourCompanyFilter = -1;		
        // A company filter stays -1 unless a "Societate" entry is present, in which case its id
        // restricts the search.
        if ((cpj = (ClientPersJuridica) extraParams.get("Societate")) != null) {
            ourCompanyFilter = cpj.getId();
        }
        FacturiDao dao = getDao();		
        List<EFacturaStatusIncarcareEnum> statuses = (List<EFacturaStatusIncarcareEnum>) extraParams.get(InvoiceParamKeys.EFACTURA_STATUS); //statuses
        Vector<Invoice2> currFact = dao.searchInvoices(clientsIds, invoiceDateFrom, invoiceDateTo, idAgent.intValue(), statusCodes, nrFactura, invoiceType, ourCompanyFilter, billingCode, idLinkedInvoice.intValue(),
                statuses);
        List<Integer> invoiceIds = new ArrayList<>();
        // Collects all invoice ids so the order links come back in one DAO call instead of one
        // query per invoice.
        currFact.stream().forEach((fact) -> {
            invoiceIds.add(fact.id);
        });
        Map<Integer,Vector<Integer>> orderIdsByInvoice = getDao().getOrderIds(invoiceIds);				

        for (Invoice2 invoice : currFact) {
            int clientId = invoice.getClientId();
            Client client;			
            // Invoices whose client is not in the cache are logged and skipped here but still
            // returned, without name, code or order ids.
            if ((client = (Client) Cache.getInstance().find(CacheKeys.CLIENTS,clientId)) == null) {
                ErrorLogger.logError(this,"Factura "+invoice.getLabel()+" - nu am gasit clientul asociat !!");
                continue;
            }
            else {
                invoice.clientName = client.toString();
                // Individuals get the cached CNP as client code; any other client is cast to a
                // company and gets its CUI.
                if (client instanceof ClientPersFizica) {
                    ClientPersFizica clientPersFizica = (ClientPersFizica) client;
                    String cnp = (String)Cache.getInstance().find(CacheKeys.CLIENT_CNP,clientPersFizica);
                    invoice.clientCode = cnp;					
                }
                else {
                    ClientPersJuridica clientPersJuridica = (ClientPersJuridica) client;
                    invoice.clientCode = clientPersJuridica.getCui();					
                }
                Vector rawOrderIds = orderIdsByInvoice.get(invoice.id);
                // Invoices with no links get an empty vector, so enriched invoices always carry a
                // non-null orderIds.
                invoice.orderIds = rawOrderIds != null?rawOrderIds : new Vector();
            }
        }		
        return currFact;		
    }

    /**
     * Returns the invoice lines, or an empty vector after logging a SQL error; commits and
     * releases in every case.
     */
    public Vector getInvoiceLines(int idFactura) {
        Vector items = new Vector();
        try {
            items = loadLines(idFactura);
        } catch (SQLException e) {
            ErrorLogger.logException(this, e);
        } finally {
            transactions.commit();
            transactions.release();
        }
        return items;
    }

    /**
     * Reads the stored item records and converts each through toLine, keeping DAO order; nothing
     * is committed here.
     */
    public Vector<InvoiceLine2> loadLines(int idFactura) throws SQLException {
        Vector items = new Vector();
        FacturiDao dao = getDao();
        Vector itemsRecords = dao.getItems(idFactura);
        for (int i = 0; i < itemsRecords.size(); i++) {
            InvoiceLineRecord itemGestiune = (InvoiceLineRecord) itemsRecords.elementAt(i);
            InvoiceLine2 il = toLine(itemGestiune);
            items.add(il);
        }
        return items;
    }

    /**
     * Rebuilds a priced line from a stored record. The description is the product name unless a
     * non-empty custom name exists, and the depot label is the depot's name or the no-unloading
     * text when depot id is not positive. Totals are recomputed by buildLineFromRate from the
     * stored gross and net unit prices, not read from the record.
     */
    public InvoiceLine2 toLine(InvoiceLineRecord itemGestiune) {				
        Product m = (Product) Cache.getInstance().find(CacheKeys.PRODUCTS,itemGestiune.productId);

        String description = m.getName();
        String note = itemGestiune.comment;
        String customName = itemGestiune.customName;
        if ((customName != null) && (!customName.equals(""))) {
            description = customName;		
        }
        String stockLabel = stockRegistry.getLabel(itemGestiune.productId);
        int depotId = itemGestiune.depotId;
        String depotLabel = Messages.faraDescarcare;
        if (depotId>0) {
            Magazie s = (Magazie)Cache.getInstance().find(CacheKeys.NIR_SUPPLIER_ITEMS,depotId);
            depotLabel = s.name;
        }

        double vatRate = 0;		
        // Derives the VAT rate from the stored prices: price 11.90 over base 10.00 gives 1.19
        // minus 1, rounded to 0.19. Equal prices keep rate 0, and a zero base price throws
        // ArithmeticException, which is logged and also leaves 0.
        if (!StringUtils.isZero(itemGestiune.price - itemGestiune.basePrice)) {
            try {
                vatRate = BigDecimal.valueOf(itemGestiune.price).divide(BigDecimal.valueOf(itemGestiune.basePrice), MathContext.DECIMAL64).doubleValue() - 1;
                vatRate = CashAmountFormatter.round(vatRate,2);
            } catch (ArithmeticException e) {
                ErrorLogger.logError(this,"Divide by zero ??");
            }
        }
        itemGestiune.getTotal();
        InvoiceLine2 il = buildLineFromRate(itemGestiune.quantity,depotId,itemGestiune.productId,depotLabel,itemGestiune.price,itemGestiune.basePrice,description,stockLabel,note != null?note : "",vatRate);
        // VAT code and stock entry id are copied after building, because buildLineFromRate does
        // not take them.
        il.vatCode = itemGestiune.vatCode;
        il.stockEntryId = itemGestiune.stockEntryId;
        return il;
    }


    /**
     * Fetches unpaid documents of the client up to the given date through the DAO, returning an
     * empty vector after logging a SQL error; the session is committed and released in every case.
     */
    public Vector<DatedItem> getDocumentsForDate(int clientId, int fiscal, java.util.Date date) {
        Vector items = new Vector();
        try {
            FacturiDao dao = getDao();
            items = dao.getUnpaidInvoices(clientId, fiscal, new Timestamp(date.getTime()));
        } catch (SQLException e) {
            ErrorLogger.logException(this, e);
        } finally {
            transactions.commit();
            transactions.release();
        }
        return items;
    }

    /**
     * Divides every monetary field of each line by the currency rate in place, so 50.00 at rate 5
     * becomes 10.00; quantity and VAT factor stay unchanged, and a zero rate turns amounts into
     * infinities.
     */
    public void convertToCurrency(Vector lines, Valuta currency) {
        for (Object o : lines) {
            InvoiceLine2 l = (InvoiceLine2) o;
            l.unitPrice /= currency.rate;
            l.unitPriceWithVat /= currency.rate;
            l.totalValue /= currency.rate;
            l.vatAmount /= currency.rate;
            l.totalWithVat /= currency.rate;
        }
    }

    /**
     * Returns documents whose numbers fall between the two bounds as the DAO defines them, or an
     * empty vector on SQL error.
     */
    public Vector getDocumentsByRange(int minNr, int maxNr) {
        Vector items = new Vector();
        try {
            FacturiDao dao = getDao();
            items = dao.getDocumentsByRange(minNr, maxNr);
        } catch (SQLException e) {
            ErrorLogger.logException(this, e);
        } finally {
            transactions.commit();
            transactions.release();
        }
        return items;
    }

    /**
     * Sums invoices per client over the period, binding -1 to the third and fourth parameters of
     * sumByClient; column 1 holds the sum. Rows are keyed by id_client, so a repeated id keeps
     * only the last row; no commit happens here.
     */
    public Hashtable<Integer,ClientTotal> getClientTotals(Timestamp timeFrom, Timestamp timeTo) throws SQLException {
        FacturiDao dao = getDao();
        Hashtable<Integer,ClientTotal> h = new Hashtable<Integer,ClientTotal>();		
        dao.sumByClient.setTimestamp(1, timeFrom);
        dao.sumByClient.setTimestamp(2, timeTo);
        dao.sumByClient.setInt(3, -1);		
        dao.sumByClient.setInt(4,-1);						
        ResultSet rs = dao.sumByClient.executeQuery();
        while (rs.next()) {
            ClientTotal ct = new ClientTotal();
            double sumVal = rs.getDouble(1);			
            ct.total = sumVal;
            int idClient = rs.getInt("id_client");
            ct.clientId = idClient;
            h.put(Integer.valueOf(idClient), ct);		
        }
        rs.close();		
        return h;
    }

    /**
     * Wrapper returning an empty table on SQL error and committing and releasing the session in
     * every case.
     */
    public Hashtable<Integer,ClientTotal> getClientTotalsSafe(Timestamp timeFrom, Timestamp timeTo) {
        Hashtable h = new Hashtable();
        try {
            h = getClientTotals(timeFrom,timeTo);
        } catch (SQLException e) {
            ErrorLogger.logException(this, e);
            h = new Hashtable();
        } finally {
            transactions.commit();
            transactions.release();
        }
        return h;
    }

    /**
     * Per-client sums for one subcategory, bound to both the third and fourth parameters; column 1
     * is the gross total, column 2 the net and column 3 the VAT.
     */
    public Hashtable<Integer,ClientTypeTotal> getClientTypeTotals(Timestamp timeFrom, Timestamp timeTo,int idSubcategory) throws SQLException {		
        FacturiDao dao = getDao();
        Hashtable<Integer,ClientTypeTotal> h = new Hashtable<Integer,ClientTypeTotal>();
        dao.sumItemsByClient.setTimestamp(1, timeFrom);
        dao.sumItemsByClient.setTimestamp(2, timeTo);
        dao.sumItemsByClient.setInt(3, idSubcategory);
        dao.sumItemsByClient.setInt(4,idSubcategory);		
        ResultSet rs = dao.sumItemsByClient.executeQuery();
        while (rs.next()) {
            ClientTypeTotal ct = new ClientTypeTotal();
            int idClient = rs.getInt("id_client");
            double sumVal = rs.getDouble(1);
            ct.total = sumVal;
            double vat = rs.getDouble(3);
            ct.vat = vat;
            double noVat = rs.getDouble(2);			
            ct.net = noVat;			
            h.put(Integer.valueOf(idClient), ct);
        }
        rs.close();		
        return h;
    }

    /**
     * Writes one pipe-separated record per report line, ending each with CR LF: barcode twice,
     * product name, quantity, the unit "BUC", and the unit price twice. The unit price is value
     * divided by quantity, so value 50 and quantity 4 give 12.5 before formatting, and a zero
     * quantity gives a non-finite price. The file goes to exportCiel.txt in the current directory;
     * write errors are only logged.
     */
    public static void exportStockCsv(Vector reportLines) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < reportLines.size(); i++) {
            ReportLine reportLine = (ReportLine) reportLines.elementAt(i);
            int idProdus = reportLine.productId;
            Product m = ProductService.getInstance().getProduct(idProdus);
            String cod = ProductService.getInstance().getBarcode(idProdus);
            double qty = reportLine.quantity;
            double price = reportLine.value / qty;

            sb.append(cod);
            sb.append('|');

            sb.append(cod);
            sb.append('|');

            sb.append(m.getName());
            sb.append('|');

            sb.append(AmountFormatter.format(qty));
            sb.append('|');

            sb.append("BUC");
            sb.append('|');

            sb.append(AmountFormatter.format(price));
            sb.append('|');

            sb.append(AmountFormatter.format(price));
            sb.append('|');

            sb.append('\r');
            sb.append('\n');
        }

        String fileName = FileUtils.getCurrentDir()+ File.separator+ "exportCiel.txt";
        try {
            FileUtils.writeTextToFile(fileName,sb.toString());
        } catch (IOException e) {
            ErrorLogger.logException(InvoiceLogic.class, e);
        }
    }

    /**
     * Fills the table with the supplier and customer address maps, the issue and due dates, and an
     * "EFactura" marker object. Supplier data comes from the given SupplierInfo or, when it is
     * null, from the configured company and Settings.
     */
    public static void fillEFacturaData(Hashtable h, SupplierInfo s, Client cl, java.util.Date dataStart, java.util.Date endDate) throws SQLException {
        h.put("EFactura", new Object());
        Map<CompanyField, String> supplierStructuredAddress = new HashMap<>();
        if (s != null) {
            supplierStructuredAddress.put(CompanyField.COMPANY_NAME, s.companyName);
            supplierStructuredAddress.put(CompanyField.COMPANY_ID, s.taxId);
            supplierStructuredAddress.put(CompanyField.COMPANY_VAT_ENABLED, s.vatPayer + "");
            supplierStructuredAddress.put(CompanyField.CITY, s.city);
            supplierStructuredAddress.put(CompanyField.STREET_NAME, s.street);
            supplierStructuredAddress.put(CompanyField.COUNTRY_CODE, s.countryCode);
            supplierStructuredAddress.put(CompanyField.COUNTY_CODE, s.countyCode);
        } else {
            supplierStructuredAddress.put(CompanyField.COMPANY_NAME, ConfigService.getInstance().getProperty("societate", ""));
            supplierStructuredAddress.put(CompanyField.COMPANY_ID, ConfigService.getInstance().getProperty("cui", ""));
            supplierStructuredAddress.put(CompanyField.COMPANY_VAT_ENABLED, Settings.getInstance().vatEnabled + "");
            supplierStructuredAddress.put(CompanyField.STREET_NAME, Settings.getInstance().street);
            supplierStructuredAddress.put(CompanyField.CITY, Settings.getInstance().city);
            supplierStructuredAddress.put(CompanyField.COUNTRY_CODE, Settings.getInstance().countryCode);
            supplierStructuredAddress.put(CompanyField.COUNTY_CODE, Settings.getInstance().countyCode);
        }
        supplierStructuredAddress.put(CompanyField.IS_COMPANY, "true");
        h.put("EFactura Supplier Structured Address", supplierStructuredAddress);

        Map<CompanyField, String> customerStructuredAddress = new HashMap<>();
        // For individuals the first structured address the returned map yields is used; without
        // any, an address is assembled from the client's own street, city, country and county.
        if (cl instanceof ClientPersFizica) {
            StructuredAddress structuredAddress = null;
            Map<Integer, StructuredAddress> addresses = ClientService.getInstance().getStructuredAddresses(cl.getId());
            if (addresses != null && addresses.size() > 0) {
                List<StructuredAddress> values = new ArrayList<StructuredAddress>(addresses.values());
                structuredAddress = values.get(0);
            }
            if (structuredAddress == null) {
                structuredAddress = new StructuredAddress();
                structuredAddress.setField(CompanyField.STREET_NAME, cl.getAddress1());
                structuredAddress.setField(CompanyField.CITY, cl.getCity());
                String countryCode = ClientService.getInstance().getCountryCode(cl);
                structuredAddress.setField(CompanyField.COUNTRY_CODE, countryCode);
                County clientCounty = ClientService.getInstance().getCountyOfClient(cl);
                structuredAddress.setField(CompanyField.COUNTY_CODE, clientCounty.code);
            }
            String streetName = structuredAddress.getField(CompanyField.STREET_NAME);
            customerStructuredAddress.put(CompanyField.STREET_NAME, streetName);
            customerStructuredAddress.put(CompanyField.CITY, structuredAddress.getField(CompanyField.CITY));
            customerStructuredAddress.put(CompanyField.COMPANY_NAME, cl.toString());
            customerStructuredAddress.put(CompanyField.COUNTRY_CODE, structuredAddress.getField(CompanyField.COUNTRY_CODE));
            customerStructuredAddress.put(CompanyField.COUNTY_CODE, structuredAddress.getField(CompanyField.COUNTY_CODE));
            customerStructuredAddress.put(CompanyField.IS_COMPANY, "false");

            ClientPersFizica cpf = (ClientPersFizica) cl;
            customerStructuredAddress.put(CompanyField.PF_FIRSTNAME, cpf.getFirstname());
            customerStructuredAddress.put(CompanyField.PF_LASTNAME, cpf.getLastname());			
            BiCi buletin = ClientService.getInstance().getIdCard(cpf.getIdBuletin());
            if (buletin != null) {
                String cnp = buletin.getCnp();
                // The CNP is stored only when Validators.correctString accepts it; otherwise, or
                // without an id card, the field is an empty string.
                if (Validators.correctString(cnp)) {
                    customerStructuredAddress.put(CompanyField.PF_CNP, cnp);                	
                }
                else {
                    customerStructuredAddress.put(CompanyField.PF_CNP, "");                	
                }
            }
            else {
                customerStructuredAddress.put(CompanyField.PF_CNP, "");
            }			
        } else {
            ClientPersJuridica cpj = (ClientPersJuridica) cl;
            customerStructuredAddress.put(CompanyField.COMPANY_NAME, cpj.getCompanyName());
            customerStructuredAddress.put(CompanyField.COMPANY_ID, cpj.getCui());
            // Any client that is not an individual is cast to a company; VAT-payer status comes
            // from membership in the VAT-payer group, and an unknown county yields an empty county
            // code.
            boolean platitorTVA = ClientService.getInstance().isInGroup(cl.getId(),"pers_juridice_groups_platitor_tva");
            customerStructuredAddress.put(CompanyField.COMPANY_VAT_ENABLED, String.valueOf(platitorTVA));
            customerStructuredAddress.put(CompanyField.STREET_NAME, cl.getAddress1());
            String countryCode = ClientService.getInstance().getCountryCode(cl);
            customerStructuredAddress.put(CompanyField.COUNTRY_CODE, countryCode);
            customerStructuredAddress.put(CompanyField.CITY, cl.getCity());
            County clientCounty = ClientService.getInstance().getCountyOfClient(cl);
            customerStructuredAddress.put(CompanyField.COUNTY_CODE, clientCounty != null ? clientCounty.code : "");
            customerStructuredAddress.put(CompanyField.IS_COMPANY, "true");
        }
        h.put("EFactura Customer Structured Address", customerStructuredAddress);
        h.put("Data", dataStart);
        h.put("Scadenta", endDate);		
    }


    /**
     * Generates the invoice document and delivers it by the methods listed in
     * Settings.invoiceSendMethods. Returns the path of the produced file, or null when the user
     * check refuses; the XML export and document generation have already happened by then. Email
     * and SMS failures are logged rather than returned.
     */
    public String createAndSendInvoice(String invoiceFile, String cumparator, String j, String cui, String sediu, String judet, String iban, String banca, String nrFactura, String data, Vector<InvoiceLine2> invoiceItems, String
            totalFaraTvaStr, String totalCuTVAStr, String tvaValStr, String scadenta, String tipMonedaFactura, String emailFrom, String emailTo, String smsTo, String observatii, String serie,
            String soldFactura, String rate, String maClasa, String hasCedulare, String tip, String extraInfo, boolean doGenerate, String bankAccount, int idPartener, SupplierInfo companyInfo, String
            mobileForNotifications, String delegatName, String delegatSerie, String delegatNumar, String delegatPunctDeLucru, Hashtable eFacturaData, UserCheck user, String exportXmlDirectory, int idFactura,
            boolean isManual) {
        
        String generatedFactura = null;		            
        	        
        // The supplier XML is written only when facturareExportFacturaXmlDirectory is configured;
        // it holds one produs element per line with quantity, gross value, VAT rate and barcode.
        String dirPath = ConfigService.getInstance().getValue("facturareExportFacturaXmlDirectory",null);
        if (Validators.correctString(dirPath)== true) {
            FileUtils.buildDir(dirPath);
            File fName = new File(dirPath);
            String xmlDir = fName.getAbsolutePath();
            // The file name depends only on the invoice number, for example factura_125.xml, so
            // the same number always maps to the same file.
            String xmlFile = xmlDir + File.separator + "factura_"+nrFactura+".xml";
            StringBuffer sb = new StringBuffer();
            sb.append("<facturafurnizor>\n");
            for (InvoiceLine2 il : invoiceItems) {
                String cantitate = AmountFormatter.formatDecimal(il.quantity);
                // The VAT factor minus one gives the rate, so a factor of 1.19 is written as 0.19.
                String cotaTva = AmountFormatter.formatDecimal(il.vatFactor-1);
                double lineTotalWithVat = il.totalWithVat;
                String totalWithVatText = AmountFormatter.formatDecimal(lineTotalWithVat); 
                int idMarfa = il.productId;
                String codBare = ProductService.getInstance().getBarcode(idMarfa);
                sb.append("<produs cantitate=\""+cantitate+"\" valoarecutva=\""+totalWithVatText+"\" cotatva=\""+cotaTva+"\" codbare=\""+codBare+"\" />\n");
            }
            sb.append("</facturafurnizor>\n");
            //writes to disk
            try {
                FileUtils.writeTextToFile(xmlFile,sb.toString());
            } catch (IOException e) {
                ErrorLogger.logException(this, e);
            }
        }


        // Loads the partner's unpaid type-2 documents as of today and drops the invoice being
        // sent, so its own amount never counts in the balance warning.
        Vector<DatedItem> orders = getInstance().getDocumentsForDate(idPartener,2,DateUtils.currentDate());		
        orders = new Vector<>(orders.stream().filter((e) -> {
            if (e.id != idFactura) return true;
            return false;
        }).collect(Collectors.toList()));

        // Sums amounts due that StringUtils.isNegligible rejects; the sum drives the optional
        // total warning in the email and SMS.
        double total = 0;
        for (DatedItem order : orders) {
            if (!StringUtils.isNegligible(order.amountDue)) {
                total+=order.amountDue;
            }
        }
        Date startDate = Settings.getInstance().startDate; 
        generatedFactura = EFacturaService.getInstance().generateInvoice(invoiceFile, cumparator, j, cui, sediu, judet, iban, banca, nrFactura, data, invoiceItems, totalFaraTvaStr, totalCuTVAStr, tvaValStr, scadenta,
                tipMonedaFactura, emailFrom, emailTo, smsTo, observatii, serie, soldFactura, rate, maClasa, hasCedulare, tip, doGenerate, extraInfo, bankAccount, null, idPartener, companyInfo,
                mobileForNotifications, delegatName, delegatSerie, delegatNumar, delegatPunctDeLucru, eFacturaData, orders, startDate, exportXmlDirectory, eFacturaConfig, idFactura, isManual);                               

        // apply checks for send        
        Vector<String> methods = StringUtils.split(Settings.getInstance().invoiceSendMethods.toLowerCase(),',');
        // Methods are read lowercased and comma separated, for example "check,pdf,email"; with
        // "check", a refused confirmation stops delivery and returns null.
        if (methods.contains("check")) {
            if (!user.confirm()) {
                ErrorLogger.logWarning(this,"USER CHECK NOT OK , DO NOT GO ON !! ");
                return null;
            }
        }        
        // With "pdf" the generated path is replaced by the converted PDF's path before any
        // sending.
        generatedFactura = methods.contains("pdf")?AmountFormatter.toPdf(generatedFactura):generatedFactura;
        if (generatedFactura != null) {
            methods.contains("signedpdf");
        }

        if (generatedFactura != null) {
            // Recipients are the Email_to addresses plus the sender's own addresses when valid; a
            // missing attachment file raises FileNotFoundException, which the catch below only
            // logs.
            if (methods.contains("email")) {                
                String from = (String) eFacturaData.get("Email_from");
                try {
                    String mailTo = (String) eFacturaData.get("Email_to");
                    Vector toAddrs = StringUtils.split(mailTo, ',');
                    if (Validators.correctString(from)) {
                        toAddrs.addAll(StringUtils.split(from, ','));
                    }
                    String[] stringRecipients = (String[]) toAddrs.toArray(new String[] {});

                    Vector<MailAttachment> attachments = new Vector<MailAttachment>();
                    File f = new File(generatedFactura);
                    if (!f.exists()) {
                        throw new FileNotFoundException("File "+generatedFactura+" is missing. Nothing to send");
                    }
                    {
                        MailAttachment ma = new MailAttachment(generatedFactura);
                        ma.originalName = f.getName();                            
                        attachments.add(ma);
                    }

                    String subject = AmountFormatter.fillTemplate(Settings.getInstance().invoiceEmailSubject,serie,nrFactura);
                    String totalWarning = "";
                    // The warning template is filled only when the unpaid total is non-zero, with
                    // the formatted amount and the configured start date.
                    if (StringUtils.isZero(total) == false) {
                        totalWarning = AmountFormatter.fillTemplate(Settings.getInstance().invoiceEmailTotalWarning,StringUtils.formatAmount(total), DateFormats2.FILE_TIMESTAMP.format(Settings.getInstance().startDate));
                    }
                    String body = AmountFormatter.fillTemplate(Settings.getInstance().invoiceEmailBody, serie,nrFactura,totalWarning);
                    MailSender.getInstance();
                    MailSender.send(from, subject, body, attachments, getMailProperties(), stringRecipients);
                } catch (Exception e2) {
                    ErrorLogger.logException(this, e2);
                }
            }
        }
        // SMS delivery does not depend on the generated file; the smsTo argument is replaced by
        // the "Mobile" entry, and nothing is sent when that entry is missing.
        if (methods.contains("sms")) {       
            String totalWarning = StringUtils.isZero(total)?"":AmountFormatter.fillTemplate(Settings.getInstance().invoiceSmsTotalWarning,StringUtils.formatAmount(total));
            String smsText = AmountFormatter.fillTemplate(Settings.getInstance().invoiceSmsText,serie,nrFactura,totalWarning);
            smsTo = (String) eFacturaData.get("Mobile");
            if (smsTo!=null) {
                Vector mobileNumbers = StringUtils.split(smsTo,',');
                ModuleRegistry.getInstance().smsSender.send(smsText,mobileNumbers);
            }            
        }            
        
        return generatedFactura;
    }
    
    /**
     * Starts from the mail.smtp properties and adds username and password, each defaulting to an
     * empty string when not configured.
     */
    private static Properties getMailProperties() {
        Properties mailProps = ConfigService.getInstance().getProperties("mail.smtp");
        mailProps.put("username", StringUtils.defaultIfNull(
                ConfigService.getInstance().getValue("mail.smtp.username", null), ""));
        mailProps.put("password", StringUtils.defaultIfNull(
                ConfigService.getInstance().getValue("mail.smtp.password", null), ""));
        return mailProps;    	
    }    

    /**
     * Builds an account inventory document for the partner from the conf template into the temp
     * directory, then prints, converts and sends it by the methods in
     * Settings.inventorySendMethods. Individuals get their CNP and id card text in the
     * registration and tax-id fields; companies get their real registration data and bank details.
     */
    public void sendInventoryReport(Client partener, Hashtable eFacturaData, java.util.Date dateStart, String cui, UserCheck user) {
        String partenerName = null;
        String j = "";
        String partnerCui = "";
        String banca = "";
        String iban = "";        
        if (partener instanceof ClientPersFizica) {
            ClientPersFizica clientPersFizica = (ClientPersFizica) partener;
            partenerName = clientPersFizica.getFirstname()+" "+clientPersFizica.getLastname();
            int idBuletin = clientPersFizica.getIdBuletin();
            BiCi ic = ClientService.getInstance().getIdCard(idBuletin);
            if (ic!=null) {
                String cnp = ic.getCnp();
                cnp = "CNP: "+cnp;
                String ciStr = "Bi/Ci: "+ic.getSeria()+" "+ic.getNumarul()+" emis de "+ic.getSectia();
                j = cnp;
                partnerCui = ciStr;
            }		
        }
        else {
            ClientPersJuridica cpj = (ClientPersJuridica) partener;		
            partenerName = cpj.getCompanyName();
            j = cpj.getJ();
            partnerCui = cpj.getCui();
            iban = cpj.getBankIban();
            banca = cpj.getBank();		
        }		
        String sediu = partener.getAddress1();
        String judete = partener.getCity();		
        Vector items = getInstance().getDocumentsForDate(partener.getId(), 2, dateStart);
        Date date = new Date();

        SimpleDateFormat simpleDateFormat2 = DateFormats2.DISPLAY_DATE;
        String currentDate = simpleDateFormat2.format(date);

        String invoiceFile = "template_inventariere_conturi.odt";		

        String invoiceTemplate = FileUtils.getCurrentDir()+File.separator+"conf"+File.separator+invoiceFile;
        // The export name joins the cui argument and the partner name with spaces turned into
        // underscores, so cui "77" and "North Depot" give inventariere__77_North_Depot.odt.
        String nomeExport = "inventariere__"+cui+"_"+partenerName.replaceAll(" ", "_")+".odt";
        String tempDirPath = FileUtils.getTempDir();
        File df = new File(tempDirPath);
        df.mkdirs();
        String generatedPath = tempDirPath+File.separator+nomeExport;

        Hashtable invoiceTable = new Hashtable();
        invoiceTable.put("furnizor_societate",ConfigService.getInstance().getValue("societate",""));
        invoiceTable.put("furnizor_sediu",ConfigService.getInstance().getValue("sediu",""));
        invoiceTable.put("furnizor_j",ConfigService.getInstance().getValue("j",""));
        invoiceTable.put("furnizor_cui",ConfigService.getInstance().getValue("cui",""));
        invoiceTable.put("furnizor_banca",ConfigService.getInstance().getValue("banca",""));
        invoiceTable.put("furnizor_iban",ConfigService.getInstance().getValue("iban",""));
        invoiceTable.put("furnizor_cs",ConfigService.getInstance().getValue("capital",""));

        invoiceTable.put("cumparator", partenerName);
        invoiceTable.put("j", j);
        invoiceTable.put("cui", partnerCui);
        invoiceTable.put("sediu", sediu);
        invoiceTable.put("judet", judete);
        invoiceTable.put("iban", iban);
        invoiceTable.put("banca", banca);
        // The cui argument fills the template's "numar" field, the same value used in the file
        // name.
        invoiceTable.put("numar", cui);
        invoiceTable.put("data", currentDate);
        // Unpaid documents up to dateStart are loaded before the template is filled, and
        // fillInventoryData writes them into the template table.
        EFacturaService.fillInventoryData(dateStart,items,invoiceTable,0);		
        String genPath = EFacturaService.getInstance().generateDocument(invoiceTemplate,invoiceTable,generatedPath);
        // The file is considered available only when printing succeeds; otherwise printerFile is
        // null and email is skipped, while SMS still runs.
        String printerFile = EFacturaService.getInstance().print(genPath,"printer_items_facturi")?generatedPath:null;	

        Vector<String> methods = StringUtils.split(Settings.getInstance().inventorySendMethods.toLowerCase(),',');
        if (methods.contains("check")) {
            if (!user.confirm()) {
                return ;
            }
        }        
        double unpaidTotal = 0;
        // Unpaid total here skips amounts StringUtils.isZero accepts, a narrower test than
        // isNegligible used in createAndSendInvoice.
        for (DatedItem order : (Vector<DatedItem>)items) {
            if (!StringUtils.isZero(order.amountDue)) {
                unpaidTotal+=order.amountDue;
            }
        }

        printerFile = methods.contains("pdf")?AmountFormatter.toPdf(printerFile):printerFile;
        if (printerFile != null) {
            methods.contains("signedpdf");
        }

        if (printerFile != null) {
            if (methods.contains("email")) {                
                String from = (String) eFacturaData.get("Email_from");
                try {
                    String mailTo = (String) eFacturaData.get("Email_to");
                    Vector toAddrs = StringUtils.split(mailTo, ',');
                    if (Validators.correctString(from)) {
                        toAddrs.addAll(StringUtils.split(from, ','));
                    }
                    String[] stringRecipients = (String[]) toAddrs.toArray(new String[] {});

                    Vector<MailAttachment> attachments = new Vector<MailAttachment>();
                    File f = new File(printerFile);
                    if (!f.exists()) {
                        throw new FileNotFoundException("File "+printerFile+" is missing. Nothing to send");
                    }
                    {
                        MailAttachment ma = new MailAttachment(printerFile);
                        ma.originalName = f.getName();
                        attachments.add(ma);
                    }

                    String subject = AmountFormatter.fillTemplate(Settings.getInstance().inventoryEmailSubject,partenerName,DateFormats2.DISPLAY_DATE.format(dateStart));
                    String body = AmountFormatter.fillTemplate(Settings.getInstance().inventoryEmailBody,partenerName,DateFormats2.DISPLAY_DATE.format(dateStart),StringUtils.formatAmount(unpaidTotal));
                    
                    MailSender.getInstance();
                    MailSender.send(from, subject, body, attachments, getMailProperties(), stringRecipients);
                } catch (Exception e2) {
                    ErrorLogger.logException(this, e2);
                }
            }
        }		
        // The SMS text carries the partner name, the start date and the unpaid total; the "Mobile"
        // entry is split on commas into numbers.
        if (methods.contains("sms")) {                
            String smsText = AmountFormatter.fillTemplate(Settings.getInstance().inventorySmsText,partenerName,DateFormats2.DISPLAY_DATE.format(dateStart),StringUtils.formatAmount(unpaidTotal));
            String smsTo = (String) eFacturaData.get("Mobile");
            Vector mobileNumbers = StringUtils.split(smsTo,',');
            ModuleRegistry.getInstance().smsSender.send(smsText,mobileNumbers);            
        }            
    }

    /**
     * Copies only the user's name; series, number and issuer stay unset.
     */
    public static DelegateInfo toDelegate(AppUser ds) {
        DelegateInfo di = new DelegateInfo();		
        String name = ds.name;
        di.name = name;
        return di;
    }

    /**
     * Collects delegates from two sources: every individual in the company-wide own-delegates
     * group, then the partner company's contact persons who belong to the delegate group. Id card
     * series, number and issuer are filled only when the person has a positive card id. No
     * deduplication is done, so a person found by both sources appears twice.
     */
    public static Vector getDelegates(int idPersJuridica) {
        Vector delegateList = new Vector();
        Vector clientsFizici = ClientService.getInstance().getClientsInGroup("pers_juridice_groups_delegati_proprii",1);
        for (int i = 0; i < clientsFizici.size(); i++) {
            Client p2 = (Client) clientsFizici.get(i);	
            if (p2 instanceof ClientPersFizica) {
                ClientPersFizica cpf = (ClientPersFizica) p2;
                DelegateInfo di = new DelegateInfo();
                String name = cpf.toString();
                di.name = name;
                int idBuletin = cpf.getIdBuletin();
                if (idBuletin>0) {					
                    BiCi ic = ClientService.getInstance().getIdCard(idBuletin);
                    di.series = ic.getSeria();
                    di.number = ic.getNumarul();
                    di.issuedBy = ic.getSectia();					
                }
                delegateList.add(di);
            }
        }	

        Vector delegateGroup = ClientService.getInstance().getClientsInGroup("pers_juridice_groups_delegat",1);
        Vector<ClientPersFizica> contactPersons = ClientService.getInstance().getForPersJuridica(idPersJuridica);
        for (int i=0;i<contactPersons.size();i++) {
            ClientPersFizica client = contactPersons.elementAt(i);
            if (delegateGroup.contains(client)) {
                DelegateInfo di = new DelegateInfo();
                String name = client.toString();
                di.name = name;
                int idBuletin = client.getIdBuletin();
                if (idBuletin>0) {
                    BiCi ic = ClientService.getInstance().getIdCard(idBuletin);
                    di.series = ic.getSeria();
                    di.number = ic.getNumarul();
                    di.issuedBy = ic.getSectia();
                }
                delegateList.add(di);                	
            }
        }		
        return delegateList;
    }

    /**
     * Parses "a=1, b = 2,c" into a to 1, b to 2 and c to an empty string; in "a=x=y" only x is
     * kept. A null string leaves the map unchanged, and a repeated key keeps its last value.
     */
    public static void parseKeyValues(Map<String,String> eFacturaData,String dataStr) {
        if (dataStr == null) return ;
        String[] split = dataStr.split(",");
        for (String spl : split) {
            spl = spl.trim();
            String[] splits = spl.split("=");
            String key = splits[0].trim();
            String value = "";
            if (splits.length>1) {
                value = splits[1].trim();
            }
            eFacturaData.put(key,value);
        }
    }
    
    /**
     * Draws codes until the selectByCode query returns no row, then commits; on SQL error it rolls
     * back and returns null.
     */
    public String generateUniqueCode() {
        String uniqueCode = null;
        try {
            uniqueCode = numberGenerator.generate();
            boolean uniqueCodeExists;            
            do {
                FacturiDao dao = getDao();
                dao.selectByCode.setString(1, uniqueCode);
                dao.selectByCode.execute();
                uniqueCodeExists = false;
                ResultSet rs = dao.selectByCode.executeQuery();
                uniqueCodeExists = rs.next();
                rs.close();
                if (uniqueCodeExists) {
                    uniqueCode = numberGenerator.generate();
                }
            }
            while (uniqueCodeExists == true);
            transactions.commit();            
        } catch (SQLException e) {
            ErrorLogger.logException(this, e);
            transactions.rollback();
            return null;
        } finally {
            transactions.release();
        }
        return uniqueCode;        
    }

    /**
     * Inserts a fresh invoice as status 3 with no linked orders, not an aviz, operation code 2, no
     * company and income not reported, then sends it through the string-based overload. Returns
     * false when the insert fails or sending yields no file; the stored invoice remains in either
     * case.
     */
    @Deprecated
    public boolean createAndSendInvoice(Client partener, Vector<InvoiceLine2> invoiceItems, int nrFactura, String seriefactura, Timestamp dataStart, double total, double totalFaraTva, double tvaVal, Timestamp dueDate,
            String tipMonedaFactura, String emailFrom, String emailTo, String smsTo, String observatii, String printedNumber, int idAgent, String soldFactura, String rate, String maClasa, String autoNumber,
            String invoiceFile, String extraInfo, String bankAccount, String mobile, String delegatName, String delegatSerie, StockLogic.COMANDA_TYPE type, String delegatNumar, String delegatPunctDeLucru,
            UserCheck user, String billingCode, String paymentDetails) {
        int idFactura = insertInvoiceInTransaction(partener.getId(), totalFaraTva, tvaVal, total, seriefactura, nrFactura, dataStart, invoiceItems, idAgent, dueDate, 3, new Vector(), printedNumber, autoNumber, false, 2, -1,
                type, billingCode, paymentDetails, false);
        if (idFactura == -1) {			
            return false;
        }

        String partenerName = null;
        String j = "";
        String cuiPartener = "";
        String banca = "";
        String iban = "";
        // Same partner field mapping as sendInventoryReport: individuals place CNP and id card
        // text where companies place registration number and CUI.
        if (partener instanceof ClientPersFizica) {
            ClientPersFizica clientPersFizica = (ClientPersFizica) partener;
            partenerName = clientPersFizica.getFirstname()+" "+clientPersFizica.getLastname();
            int idBuletin = clientPersFizica.getIdBuletin();
            BiCi ic = ClientService.getInstance().getIdCard(idBuletin);
            if (ic!=null) {
                String cnp = ic.getCnp();
                cnp = "CNP: "+cnp;
                String ciStr = "Bi/Ci: "+ic.getSeria()+" "+ic.getNumarul()+" emis de "+ic.getSectia();
                j = cnp;
                cuiPartener = ciStr;
            }		
        }
        else {
            ClientPersJuridica cpj = (ClientPersJuridica) partener;		
            partenerName = cpj.getCompanyName();
            j = cpj.getJ();
            cuiPartener = cpj.getCui();
            iban = cpj.getBankIban();
            banca = cpj.getBank();		
        }		
        String sediu = partener.getAddress1();
        String judet = partener.getCity();
        
        SimpleDateFormat simpleDateFormat2 = DateFormats2.DISPLAY_DATE;
        String data = simpleDateFormat2.format(dataStart);
        String scadenta = simpleDateFormat2.format(dueDate);
        
        SimpleDateFormat shortDateFormat = DateFormats2.SHORT_DATE;
        String shortDate = shortDateFormat.format(dataStart);
        // Email and mobile entries default to empty strings, so the delivery code never reads null
        // from this table.
        Hashtable eFacturaData = new Hashtable();
        eFacturaData.put("Email_from", StringUtils.nullToEmpty(emailFrom));
        eFacturaData.put("Email_to", StringUtils.nullToEmpty(emailTo));
        eFacturaData.put("Mobile", StringUtils.nullToEmpty(smsTo));

        // Passes partner id -1, no supplier info and no XML export directory, so the company's
        // default data and the configured export settings apply.
        if (createAndSendInvoice(invoiceFile, partenerName, j, cuiPartener, sediu, judet, iban, banca, String.valueOf(nrFactura), data, invoiceItems, AmountFormatter.format(totalFaraTva), AmountFormatter.format(total),
                AmountFormatter.format(tvaVal), scadenta, tipMonedaFactura, emailFrom, emailTo, smsTo, observatii, seriefactura, soldFactura, rate, maClasa, "", shortDate, extraInfo, false, bankAccount, -1, null,
                mobile, delegatName, delegatSerie, delegatNumar, delegatPunctDeLucru, eFacturaData, user, null, idFactura, false) != null) {
            return true;
        }
        return false;
    }

    /**
     * Copies the company's identification, bank and address into a SupplierInfo; county comes from
     * the client service, country code from the country service, and VAT-payer status from
     * DbManager.
     */
    public static SupplierInfo buildSupplierInfo(ClientPersJuridica cui) {
        SupplierInfo si = new SupplierInfo();
        si.address = cui.getAddress1()+" "+cui.getCity();
        si.bank = cui.getBank();
        si.iban = cui.getBankIban();
        si.registrationNumber = cui.getJ();
        si.taxId = cui.getCui();
        si.companyName = cui.getCompanyName();
        si.city = cui.getCity();
        si.street = cui.getAddress1();
        County county = ClientService.getInstance().getCountyOfClient(cui);
        si.countyCode = county.code;
        si.countryCode = CountryService.getInstance().getCode(cui.getIdCountry());		
        si.vatPayer = DbManager.isVatPayer(cui.getId());
        return si;
    }
    
    /**
     * Prints the receipt in a unit of work; idReceipt is passed as the receipt section id and
     * numarChitanta as the receipt number.
     */
    public void createReceipt(double amount, String userChoiceSeries, int numarChitanta, int idReceipt, int idClient) {
        try {
            printReceipt(amount, userChoiceSeries, idClient, numarChitanta, idReceipt);            
            transactions.commit();
        } catch (SQLException e) {
            ErrorLogger.logException(this, e);
            transactions.rollback();
        } finally {
            transactions.release();
        }
    }    
    
    /**
     * Prints a receipt on the default fiscal device with one request and one section for the whole
     * amount; with no default device nothing happens. The receipt is labelled "Factura <number>"
     * and named "Chitanta_<number>".
     */
    public static void printReceipt(double amount, String userChoiceSeries, int idClient, int receiptNumber, int idSection) throws SQLException {
        EcrDevice device = AppContext.getInstance().getEcrManager().getDefaultDevice();
        if (device !=null) {
            EcrRequest ecrRequest = new EcrRequest(device.id,amount,device.ecrMapping,device.label,"",0);
            Vector ecrRequests = new Vector();
            ecrRequests.add(ecrRequest);             
            
            Vector lines = new Vector();
            ReceiptSection rs = new ReceiptSection();
            rs.id = idSection;
            rs.amount = amount;
            rs.details = new Hashtable();
            lines.add(rs);             
                            
            String clientName = "Factura "+receiptNumber;
            InvoiceLogic.getInstance();
            
            String number = String.valueOf(receiptNumber);
            Timestamp allCurrentTimestamp = DateUtils.now();             
            ModuleRegistry.getInstance().printReceipt(ecrRequests, "Chitanta", idClient, number, allCurrentTimestamp, clientName, userChoiceSeries, lines, "Chitanta_"+number);
        }        
    }    
    
    /**
     * Reads the multiple-companies flag; exportBulkEFactura uses it to decide whether to build
     * supplier info from each invoice's company.
     */
    public static boolean isMultipleCompaniesEnabled() {
        return ConfigService.getInstance().getBoolean("societatiMultipleEnabled");
    }    
    
    /**
     * Stores the file through FileStore with an empty checksum and extension, and its size cast to
     * int; a missing file logs and returns -1.
     */
    public int uploadFile(String fullPath) {
        int idFile = -1;
        try {
            File f = new File(fullPath);
            String nume = f.getName();
            int fileSize = (int) f.length();            
            String extension = "";
            
            FileInputStream fis = new FileInputStream(fullPath);
            String my_md5 = "";
            idFile = FileStore.getInstance().storeFile(nume, my_md5, fullPath, extension, fis,fileSize);
        } catch (FileNotFoundException e) {
            ErrorLogger.logException(this, e);
            idFile = -1;
        }
        return idFile;
    }

    /**
     * Returns the DAO's file data for the invoice, or an empty table after logging a SQL error.
     */
    public Hashtable getInvoiceData(int idFactura) {
        Hashtable invoiceData = new Hashtable();
        try {
            invoiceData = getDao().getFile(idFactura);
        } catch (SQLException e) {
            ErrorLogger.logException(this, e);
        } finally {
            transactions.commit();
            transactions.release();
        }
        return invoiceData;
    }

    /**
     * Despite its name it returns the product id of each stored line, in line order and including
     * repeats.
     */
    public Vector<Integer> getLineIds(int idInvoice) throws SQLException {
        Vector<Integer> ids = new Vector<Integer>();
        Vector<InvoiceLine2> lines = loadLines(idInvoice);
        for (InvoiceLine2 line : lines) {
            ids.add(line.productId);
        }
        return ids;
    }
    
    /**
     * Offers the receipt series configured for a user. Settings.receiptSeries reads like
     * "A=ana,B=*": entries naming the user case-insensitively or "*" qualify, and entries without
     * "=" are ignored. One match is taken directly and several are offered in a chooser. Returns
     * the series and its next number, or null after an error dialog when the setting is empty or
     * no series matches.
     */
    public static Hashtable<String, String> chooseReceiptSeries(Component comp, String userOrIdentityString) {
    	String userChoiceSeries = null;
		Hashtable<String,String> returnValues = new Hashtable<String, String>();		
        String  ioSeriesChoice = Settings.getInstance().receiptSeries;
        if (ioSeriesChoice.isEmpty()) {
            LoggerFactory$1.errorDialog(comp,"Configurare vida, setati seriile de chitanta",Messages.nuPotContinua);
            return null;
        }
        String[] splitSeries = ioSeriesChoice.split(",");
        Vector<String> seriiAvailable = new Vector<String>();
        for (String serieLine : splitSeries) {
            String[] pair = serieLine.split("=");
            if (pair.length>=2) {
                String user = pair[1];
                if (user.equalsIgnoreCase(userOrIdentityString) == true || user.equals("*") == true) {
                    String serie = pair[0];
                    seriiAvailable.add(serie);                    
                }
            }            
        }    	        
        if (seriiAvailable.isEmpty()) {
            LoggerFactory$1.errorDialog(comp,"Configurare incompleta, userul nu are o serie de chitanta asociata",Messages.nuPotContinua);
            return null;
        } 
    	
    	if (seriiAvailable.size()==1) {
        	userChoiceSeries = seriiAvailable.get(0);
    	}
    	else {
    		userChoiceSeries = (String) LoggerFactory$1.getItemChooserDialog(seriiAvailable,2,false);                    		
    	}
        int numarChitanta = ReceiptSeriesService.getInstance().nextNumber(userChoiceSeries,"");
        
        returnValues.put("serie_chitanta",userChoiceSeries);
        returnValues.put("numar_chitanta",String.valueOf(numarChitanta));
        return returnValues;        
    }

    /**
     * Looks up the document id registered for the printed firm order, or -1 when none exists or on
     * SQL error.
     */
    public int findCommandDocumentId(CommandRef idPrintedCommand) {
        int idDoc = -1;
        try {
            FacturiDao dao = getDao();
            dao.selectDocumentIds.setInt(1, idPrintedCommand.id);
            dao.selectDocumentIds.setInt(2, StockLogic.COMANDA_TYPE.COMANDA_FERMA.getIdTip());
            try (ResultSet rs = dao.selectDocumentIds.executeQuery()) {
                boolean b = rs.next();
                if (b == true) {
                    idDoc = rs.getInt("id_document");
                }
            }
        } catch (SQLException e) {
            ErrorLogger.logException(this, e);
            idDoc = -1;
        } finally {
            transactions.commit();
            transactions.release();
        }
        return idDoc;        
    }

    /**
     * Rescales lines whose product price rule differs from the given rule. Multiplying rules use
     * the product rule's factor; others use the ratio of product factor to given factor, so 1.2
     * over 1.5 turns a net unit price of 10 into 8. Gross unit price and both totals are
     * recomputed without rounding and VAT is scaled by the same factor. An exception stops the
     * loop with earlier lines already changed.
     */
    public void recalculateLines(Vector<InvoiceLine2> invoiceLines,PriceRule rule) {
        Vector rules = PriceRuleService.getInstance().getRules();
        Hashtable h = new Hashtable();
        for (PriceRule pr : (Vector<PriceRule>) rules) {
            h.put(pr.id,pr);
        }
        Double factorMultiply = null;        
        try {
        for (InvoiceLine2 line : invoiceLines) {            
            PriceRule currentNomRule = PriceRuleService.getInstance().getRuleForProduct(line.productId);
            if (!rule.equals(currentNomRule)) {
                if (rule.multiplying==true) {
                    factorMultiply  = currentNomRule.factor;                                                                  
                }
                else {
                    factorMultiply = currentNomRule.factor/rule.factor;
                }                
                line.unitPrice*=factorMultiply;
                line.unitPriceWithVat = line.unitPrice*line.vatFactor;
                line.totalWithVat = line.unitPriceWithVat*line.quantity;
                line.totalValue = line.quantity*line.unitPrice;              
                line.vatAmount*=factorMultiply;
            }
        }                                                        
        } catch (Exception e) {
            ErrorLogger.logException(this, e);
        } finally {
            transactions.commit();
            transactions.release();
        }        
    }

    /**
     * Groups imported online-shop lines by client, in first-seen order. Each line reads
     * "<email>_<phone>_<rest>|<code>-<suffix>|<order info>|<quantity>|<gross value>"; the client
     * is found or created from email and phone, and the product from the code before the first
     * "-". An unknown product code makes the whole import return null; a ParseException is logged
     * and the lines collected so far are returned.
     */
    public Map<Client,Vector<ReportLine>> importFromFile(Date dateStart, Date dateEnd,JFrame frame) {
        Map<Client,Vector<ReportLine>> importedClients = Collections.synchronizedMap(new LinkedHashMap<Client,Vector<ReportLine>>());		        
        try {
            Vector<String> readLines = Module.readInvoiceLines(dateStart,dateEnd);        
            for (String line : readLines) {
                ErrorLogger.log(this, "Line : "+line);
                Vector<String> elements = StringUtils.split(line,'|');
                String docLabel = elements.get(0);
                Vector<String> labelParts = StringUtils.split(docLabel,'_');
                String emailAddress = labelParts.get(0);

                String phoneNumber = labelParts.get(1);
                labelParts.get(2);                
                Client cl = ClientService.getInstance().findOrCreateClient(phoneNumber,emailAddress,"","",frame,"","");
                String params = elements.get(1); 
                String orderInfo = elements.get(2);                                                
                String quantityStr = elements.get(3);                            
                String grossStr = elements.get(4);
                ReportLine reportLine = new ReportLine();
                reportLine.description = orderInfo;
                Vector<String> codeParts = StringUtils.split(params,'-');
                String idStringPart = codeParts.get(0);
                Product m = ProductService.getInstance().findByCode(idStringPart);
                if (m==null) {
                    return null;
                }                
                reportLine.productId = m.getId();
                reportLine.quantity = Double.parseDouble(quantityStr);
                reportLine.value = Double.parseDouble(grossStr);                
                Vector clientLines = importedClients.get(cl);
                if (clientLines == null) {
                    clientLines = new Vector();
                }
                clientLines.add(reportLine);
                importedClients.put(cl, clientLines);
            }
        } catch (ParseException e2) {
            ErrorLogger.logException(this, e2);
        }
        return importedClients;
    }    
    
    /**
     * Sets the upload status of the rows holding this e-Factura reference; it does not commit.
     */
    private void markEFacturaStatus(String fileName,EFacturaStatusIncarcareEnum status) throws SQLException {
        FacturiDao dao = getDao();
        dao.updateEfacturaStatus.setInt(1, status.getCode());
        dao.updateEfacturaStatus.setString(2, fileName);
        dao.updateEfacturaStatus.execute();
    }
    
    
    // in the caller's unit of work, which exportBulkEFactura commits
    public void setEFacturaReference(final int idFactura, final String efacturaReference) {
        // Stores the reference on the invoice and marks it NEW; a SQL failure is logged and
        // rethrown as IllegalStateException so the caller's commit is not reached.
        try {
            FacturiDao dao = getDao();
            dao.updateEfacturaReference.setString(1, efacturaReference);
            dao.updateEfacturaReference.setInt(2, idFactura);			
            dao.updateEfacturaReference.execute();     
            markEFacturaStatus(efacturaReference,EFacturaStatusIncarcareEnum.NEW);
        } catch (SQLException e) {
            ErrorLogger.logException(this, e);
            throw new IllegalStateException("referinta e-Factura " + efacturaReference + " nesalvata", e);
        }
    }    

    public void exportBulkEFactura(Vector<Invoice2> selectedInvoices,boolean saveLocally) {
        StringBuffer skipped = new StringBuffer();
        String newLine = "\n";
        String baseDir = FileUtils.getTempDir()+File.separator+"efactura"+File.separator+"BULK_"+
                DateFormats2.FILE_TIMESTAMP.format(new java.util.Date()); 
        File fd = new File(baseDir);
        fd.mkdirs();
        
        List<ClientPersJuridica> toDos = new ArrayList<ClientPersJuridica>();
        for (Invoice2 invoice : selectedInvoices) {
            try {    
        	String invoiceNumber = invoice.number+"";        	
        	String invoiceSeries = invoice.series;
        	// Each invoice gets a new random UUID as its customization identifier.
        	String customizationIdentifier = UUID.randomUUID().toString();
        	String cumparator = invoice.clientName;        	
        	SupplierInfo companyInfo = null;        	
        	int supplierCompanyId = invoice.ourCompanyId;
        	// With multiple companies, supplier data comes from the invoice's own company; a
        	// missing company adds a skip note and continues, and the finally block still releases
        	// the session.
        	if (isMultipleCompaniesEnabled() && supplierCompanyId > 0) {
        	    ClientPersJuridica client = (ClientPersJuridica) ClientService.getInstance().findClientById(supplierCompanyId);
        	    if (client == null) {
        		         skipped.append("Furnizorul soc. noastra cu id-ul "+supplierCompanyId+" negasit in baza. Ignor factura "+invoiceSeries+" "+invoiceNumber+newLine);
        		         continue;    		
        	    }        	    
        	    companyInfo = buildSupplierInfo(client);
        	}        	
        	Hashtable eFacturaData = new Hashtable();
                int idPartener = invoice.getClientId();
                Client partener = ClientService.getInstance().findClientById(idPartener);                            
                Date startDate = invoice.date;
                Date endDate = invoice.dueDate;                 
                fillEFacturaData(eFacturaData, companyInfo, partener, startDate, endDate);
                String e_factura_template = "";
                int idFactura = invoice.id;                

                Vector items = loadLines(idFactura);
                EFacturaService.getInstance().exportEFactura(idPartener, customizationIdentifier, eFacturaConfig, eFacturaData, companyInfo, invoiceSeries, invoiceNumber, cumparator,e_factura_template, items,
                        new BulkEFacturaCallback(fd, skipped, newLine, toDos, partener, saveLocally), idFactura, invoice.manual);            
                // Committing per invoice means a failure on one invoice rolls back only that
                // invoice's writes.
                transactions.commit();
            } catch (SQLException e) {      
                ErrorLogger.logException(this, e);
                transactions.rollback();
            } finally {
                transactions.release();
            }        
       }
        try {
           File importResultsFile = new File(fd+File.separator+"bulk_results.txt");
           String absResultFile = importResultsFile.getAbsolutePath();
           FileUtils.writeTextToFile(absResultFile,skipped.toString());           
           // Opens the results file with the desktop when supported; otherwise the same text is
           // shown in a confirmation dialog.
           if (Desktop.isDesktopSupported()) {
              Desktop.getDesktop().open(new File(absResultFile));
           }
           else {
               LoggerFactory$1.bigConfirmDialog(AppConstants.mainFrame, "Consultati status operatie (fisier "+absResultFile+")", skipped.toString(),Messages.operatieEsuata);
           }
           
           if (toDos.size()>0) {
               ArrayList<String> allCategories = new ArrayList<String>();
               allCategories.add("group_partner_todo");
               ClientService.getInstance().addToGroups(toDos,allCategories);               
               Vector warningLines = new Vector();
               warningLines.add("1.Fixati clientii cu erori , in ecranul Parteneri / Filtru TODO");
               warningLines.add("2.Actualizare date ANAF");
               warningLines.add("3.Apoi repetati transmiterea E-factura");
               LoggerFactory$1.bulletedWarningDialog(AppConstants.mainFrame, warningLines, Messages.atentie);
           }
       }
       catch (IOException e) {
           e.printStackTrace();
       }
        
    }

    // Asks the e-Factura service for the upload status of pending references and stores the results
    @SneakyThrows
    void updateBulkEfacturaStatus(Date date) {
        // Selects references still NEW or PENDING whose invoices have status 3 or 4 (Listata or
        // Validata), asks the service for their states and stores each returned state.
        List<Integer> uploadStatuses = new ArrayList<>();
        uploadStatuses.add(Integer.valueOf(EFacturaStatusIncarcareEnum.NEW.getCode()));
        uploadStatuses.add(Integer.valueOf(EFacturaStatusIncarcareEnum.PENDING.getCode()));
        List<Integer> invoiceStatuses = new ArrayList<>();
        invoiceStatuses.add(Integer.valueOf(3));
        invoiceStatuses.add(Integer.valueOf(4));
        List<String> references = getDao().getEfacturaReferences(uploadStatuses, invoiceStatuses);
        String logPrefix = "FacturiLogic.UpdateBulkEfacturaStatus";
        String joinedReferences = references.stream().collect(Collectors.joining(","));
        ErrorLogger.logDebug(this, logPrefix + " : Need to update the following references :" + joinedReferences);
        if (references.size() > 0) {
            StringBuffer buffer = new StringBuffer();
            String statusUrl = eFacturaConfig.getStatusUrl();
            String dateFormat = "yyyy-MM-dd HH:mm:ss.SSS";
            // Only statuses newer than the given date are requested; a null date falls back to
            // DateUtils.statusCheckDate.
            Date newerThan = date == null ? DateUtils.statusCheckDate() : date;
            // The date is formatted with milliseconds and URL-encoded before being placed into the
            // newerthan slot of the status URL.
            String encodedDate = URLEncoder.encode(new SimpleDateFormat(dateFormat).format(newerThan), "UTF-8");
            EFacturaStatusClient.fetchStatuses(references, AlephFormatter.str(statusUrl).arg("newerthan", encodedDate).fmt(), dateFormat, new HashMap(), buffer,
                    Long.valueOf(55000L));
            ErrorLogger.logDebug(this, logPrefix + " : Result of getStatus :" + buffer.toString());
            try {
                Type type = new UploadResponseMapType().getType();
                // The response is parsed as a map from reference to UploadResponse; null entries
                // are skipped, and all updates are committed together or all rolled back on any
                // exception.
                Map<String, UploadResponse> responses = (Map<String, UploadResponse>) StringUtils.fromJson(buffer.toString(), type);
                for (String reference : responses.keySet()) {
                    UploadResponse response = responses.get(reference);
                    if (response != null) {
                        markEFacturaStatus(reference, response.getStatus());
                        ErrorLogger.logDebug(this, logPrefix + " SET status " + response.getStatus() + " to reference " + reference);
                    }
                }
                transactions.commit();
            } catch (Exception e) {
                ErrorLogger.logException(this, e);
                transactions.rollback();
            } finally {
                transactions.release();
            }
        }
    }

}
