/*
 * Reads and writes issued invoices, their line items, order links, attached files and e-invoice
 * references through PreparedStatements that are all prepared against one DbSession when the DAO
 * is constructed. Each query method binds every parameter of its shared statement, runs it, and
 * maps the rows into InvoiceLineRecord, Invoice2, DatedItem or InvoiceItemValue objects or plain
 * collections. Optional filters share one convention: the value is bound twice, and -1 in the
 * second copy turns the condition off. List filters are sent as SQL arrays compared with ANY.
 */
package ro.ixsanix.facturi;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Collections;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.stream.Collectors;

import ro.ixsanix.facturi.efactura.EFacturaStatusIncarcareEnum;

import unnamed.CashAmountFormatter;
import unnamed.AmountFormatter;
import unnamed.DatedItem;
import unnamed.DbSession;
import unnamed.InvoiceItemValue;
import unnamed.InvoiceLineRecord;
import unnamed.Invoice2;
import unnamed.PreparedStatementBuilder;
import unnamed.Tasks;

public class FacturiDao implements PreparedStatementBuilder
{
  /**
   * Session whose prepare call creates every statement and whose connection builds the SQL arrays
   * bound to the ANY parameters.
   */
  private DbSession db;

  /**
   * db is assigned before buildPreparedStatements runs because every statement is prepared through
   * it, so the session must be able to prepare statements at construction time.
   */
  public FacturiDao(DbSession db)
  {
    this.db = db;
    buildPreparedStatements();
  }

  /**
   * Each public statement has no wrapper method in this class and is bound and executed elsewhere;
   * each private one is used only by the method of this class that binds it.
   */
  public PreparedStatement insertInvoice;
  public PreparedStatement lastNumber;
  public PreparedStatement updateTotals;
  private PreparedStatement searchInvoicesQuery;
  public PreparedStatement insertItem;
  private PreparedStatement selectItemsByInvoice;
  private PreparedStatement selectItemsByClients;
  public PreparedStatement updateInvoice;
  private PreparedStatement deleteItemsByInvoice;
  public PreparedStatement deleteInvoice;
  private PreparedStatement selectUnpaidInvoices;
  private PreparedStatement selectItemValues;
  public PreparedStatement sumByClient;
  public PreparedStatement sumItemsByClient;
  private PreparedStatement statusUpdate;
  public PreparedStatement insertOrderLink;
  public PreparedStatement updateFileId;
  private PreparedStatement selectFile;
  public PreparedStatement selectDocumentIds;
  public PreparedStatement deleteItem;
  public PreparedStatement selectByCode;
  public PreparedStatement updateEfacturaReference;
  public PreparedStatement updateEfacturaStatus;
  private PreparedStatement selectEfacturaReferences;

  /**
   * Prepares every statement field once, and calling it again replaces them with new statements.
   * Most optional filters read "(col = ? OR ? = -1)": binding 7 and 7 keeps only rows with 7,
   * while binding -1 and -1 keeps every row.
   */
  @Override
  public void buildPreparedStatements()
  {
    this.selectEfacturaReferences = this.db
      .prepare("select efactura_reference from facturi_emise where efactura_status = ANY(?) and status_factura = ANY(?) and efactura_reference is not null and length(efactura_reference)>0");
    this.updateEfacturaReference = this.db
      .prepare("update facturi_emise set efactura_reference = ? where id = ?");
    this.updateEfacturaStatus = this.db
      .prepare("update facturi_emise set efactura_status = ? where efactura_reference = ?");
    this.statusUpdate = this.db
      .prepare("update facturi_emise set status_factura = ? where id = ?");
    this.sumItemsByClient = this.db
      .prepare("select sum(facturi_emise_items.sell_price * facturi_emise_items.quantity) as total_cu_tva, sum(facturi_emise_items.sell_price_fara_tva * facturi_emise_items.quantity) as total_fara_tva, sum(facturi_emise_items.valoare_tva) as total_tva, id_client from facturi_emise inner join facturi_emise_items on facturi_emise.id = facturi_emise_items.id_factura inner join products on facturi_emise_items.id_product = products.id where facturi_emise.status = 1 and facturi_emise.dateadd >= ? and facturi_emise.dateadd < ? and (products.id_subcategory = ? OR ? = -1 ) group by id_client");
    this.sumByClient = this.db
      .prepare("select sum(total_general), id_client from facturi_emise where status_factura in (2, 3, 4) and status = 1 and dateadd >= ? and dateadd < ? and (id_client = ? OR ? = -1) group by id_client");
    this.selectItemValues = this.db
      .prepare("select products.label as product, ( select sum(facturi_emise_plati.platit) from facturi_emise_plati where facturi_emise_items.id = facturi_emise_plati.id_facturi_emise_items ) as incasat, facturi_emise_items.quantity * facturi_emise_items.sell_price as valoare, facturi_emise_items.id as id_entry from facturi_emise_items inner join products on facturi_emise_items.id_product = products.id inner join facturi_emise on facturi_emise_items.id_factura = facturi_emise.id inner join documente on facturi_emise.id = documente.id_factura_emisa where (documente.fiscal = ? or ? = -1) and facturi_emise_items.id_factura = ?");
    this.selectUnpaidInvoices = this.db
      .prepare("select facturi_emise.*,  coalesce( ( select sum(suma) from fisa_plati inner join regcasa on fisa_plati.id_regcasa = regcasa.id  where fisa_plati.id_factura_emisa = facturi_emise.id and regcasa.data < ? ), 0) as suma_achitata from facturi_emise inner join documente on facturi_emise.id = documente.id_factura_emisa where status_factura in (2, 3, 4) and (documente.fiscal = ? or ? = -1) and facturi_emise.plata = 0 and id_client = ? and facturi_emise.dateadd < ? order by dateadd, facturi_emise.id");
    // NULL lots come back as -1 through id_lot_, because getInt would report a NULL column as 0.
    // The star supplies every column name that readItem looks up.
    String itemsQuery = "select coalesce(id_lot, -1) as id_lot_, * from facturi_emise_items ";
    this.selectItemsByInvoice = this.db
      .prepare(itemsQuery + " where id_factura = ? order by id");
    // The item table comes first in the join, so a lookup of "id" by label resolves to the item's
    // id, which is the first matching column. Rows are ordered by client, then newest invoice,
    // then newest item.
    this.selectItemsByClients = this.db
      .prepare(itemsQuery + " fei_ inner join facturi_emise fe_ on fe_.id =fei_.id_factura where fe_.id_client = ANY (?)  order by fe_.id_client , fe_.dateadd desc, fei_.id desc");
    this.insertItem = this.db
      .prepare("insert into facturi_emise_items ( id_factura, id_product, quantity, sell_price, sell_price_fara_tva, valoare_tva, id_magazie, produs_factura, produs_line_1, id_lot ) values ( ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
    this.insertInvoice = this.db
      .prepare("insert into facturi_emise ( id_client, valoare, serie_factura, numar, dateadd, status, total_tva, total_general, id_agent, scadenta, status_factura, numar_tipizat, numar_auto, id_societatea_noastra , cod_facturare, detalii_plata, venit_deja_raportat ) values ( ?, ?, ?, ?, ?, 1, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ? ) ");
    this.updateInvoice = this.db
      .prepare("update facturi_emise set id_client = ?, valoare = ?, serie_factura = ?, numar = ?, dateadd = ?, scadenta = ?, total_tva = ?, total_general = ?, status_factura = ?, numar_tipizat = ?, numar_auto = ?, id_societatea_noastra = ? , detalii_plata = ?, venit_deja_raportat = ? where id = ?");
    // Rows are sorted by the numeric value of numar, highest first, so the first row holds the
    // largest number used in the series. A missing numar counts as 0.
    this.lastNumber = this.db
      .prepare("select to_number(coalesce(numar,'0'), '99999999999999999999') as nr_fact from facturi_emise where serie_factura = ? order by nr_fact desc");
    this.updateTotals = this.db
      .prepare("update facturi_emise set valoare = ?, total_tva = ?, total_general = ? where id = ?");
    // The left join, together with the "documente.fiscal is null" branch, keeps invoices that have
    // no documente row even when a fiscal filter is set.
    this.searchInvoicesQuery = this.db
      .prepare("select * from facturi_emise left outer join documente on facturi_emise.id = documente.id_factura_emisa where (documente.fiscal = ? or ? = -1 or documente.fiscal is null) and dateadd >=? and dateadd < ? and (id_client = ANY ( ? ) or ? = -1) and (id_agent = ? or ? = -1) and (status_Factura = ANY ( ? ) or ? = -1) and ( ( numar like ?) or (serie_factura like ?) ) AND (facturi_emise.id_societatea_noastra = ? or ? = -1) AND (facturi_emise.cod_facturare = ? or ? = -1) AND (facturi_emise.id = ? or ? = -1) and efactura_status = ANY ( ? )  order by dateadd, numar");
    this.selectByCode = this.db
      .prepare("select * from facturi_emise where cod_facturare = ?");
    this.deleteItemsByInvoice = this.db
      .prepare("delete from facturi_emise_items where id_factura = ?");
    this.deleteInvoice = this.db
      .prepare("delete from facturi_emise where id = ?");
    this.insertOrderLink = this.db
      .prepare("insert into facturi_emise_orders (id_order, id_factura) values (?,?)");
    this.updateFileId = this.db
      .prepare("update facturi_emise set file_id = ? where id = ?");
    this.selectFile = this.db
      .prepare("select files.id, files.title from files inner join facturi_emise on facturi_emise.file_id = files.id where facturi_emise.id = ?");
    this.selectDocumentIds = this.db
      .prepare("select documente.id as id_document from facturi_emise_items inner join facturi_emise on facturi_emise.id = facturi_emise_items.id_factura inner join facturi_emise_orders on facturi_emise_orders.id_factura = facturi_emise.id inner join orders on orders.id = facturi_emise_orders.id_order inner join documente on documente.id_factura_emisa = facturi_emise.id where orders.id = ? and documente.comanda_type = ?");
    this.deleteItem = this.db
      .prepare("delete from facturi_emise_items where id = ?");
  }

  /**
   * Removes every line item of the invoice, leaving the invoice row itself in place.
   */
  public final void deleteItems(int id_factura)
    throws SQLException
  {
    this.deleteItemsByInvoice.setInt(1, id_factura);
    this.deleteItemsByInvoice.execute();
  }

  /**
   * The new status is bound first and the invoice id second, following the order of the
   * placeholders in the update.
   */
  public final void setStatus(int id, int status) throws SQLException
  {
    this.statusUpdate.setInt(1, status);
    this.statusUpdate.setInt(2, id);
    this.statusUpdate.execute();
  }

  /**
   * Returns the invoice's items in ascending item id order, or an empty Vector when the invoice
   * has none.
   */
  public final Vector<InvoiceLineRecord> getItems(int id) throws SQLException {
    Vector vector = new Vector();
    this.selectItemsByInvoice.setInt(1, id);
    ResultSet res = this.selectItemsByInvoice.executeQuery();
    while (res.next()) {
      vector.add(readItem(res));
    }
    res.close();
    return vector;
  }

  /**
   * An empty clientIDs list becomes an empty array, which ANY never matches, so the result is an
   * empty map.
   */
  public final Map<Integer, List<InvoiceLineRecord>> getItemsByClients(List<Integer> clientIDs) throws SQLException
  {
    Vector vector = new Vector();
    this.selectItemsByClients.setArray(1, this.db.connection.createArrayOf("INTEGER", clientIDs.toArray()));
    ResultSet res = this.selectItemsByClients.executeQuery();
    while (res.next()) {
      vector.add(readItem(res));
    }
    res.close();
    // The LinkedHashMap keeps keys in first-seen order, which follows the query's client and date
    // ordering. The keys are the values getInvoiceId returns, and each list keeps the items in
    // query order.
    return (Map) vector.stream().collect(Collectors.groupingBy(InvoiceLineRecord::getInvoiceId, LinkedHashMap::new, Collectors.toList()));
  }

  /**
   * Maps one item row; the lot comes from the id_lot_ alias, so the row must come from a query
   * built on itemsQuery.
   */
  private static InvoiceLineRecord readItem(ResultSet rs)
    throws SQLException
  {
    double quantity = rs.getDouble("quantity");
    int depotId = rs.getInt("id_magazie");
    int idProdus = rs.getInt("id_product");
    double sellPrice = rs.getDouble("sell_price");
    double sellPriceFaraTVA = rs.getDouble("sell_price_fara_tva");
    rs.getDouble("valoare_tva");

    InvoiceLineRecord item = new InvoiceLineRecord(quantity, depotId, idProdus, sellPrice, sellPriceFaraTVA, rs.getInt("id_factura"), rs.getString("produs_factura"), rs.getString("produs_line_1"), rs.getInt("id_lot_"));
    item.id = rs.getInt("id");

    return item;
  }

  /**
   * Returns the order ids linked to each invoice, in the order the grouped rows arrive. An empty
   * list adds no where clause, so every invoice that has order links is returned.
   */
  public final Map<Integer, Vector<Integer>> getOrderIds(List<Integer> invoices)
    throws SQLException
  {
    String orderIdsQuery = "select id_factura, string_agg(feo.id_order::text, ', ') as order_ids_ from facturi_emise_orders feo";

    if (invoices.size() > 0) {
      orderIdsQuery = orderIdsQuery + " where id_factura in " + 
        AmountFormatter.toInList(invoices);
    }
    orderIdsQuery = orderIdsQuery + " group by id_factura ";

    // GROUP BY yields one row per invoice, so the lookup below only ever creates a new list for
    // each key.
    Map result = Collections.synchronizedMap(new LinkedHashMap());
    ResultSet resultSet = Tasks.query(orderIdsQuery, this.db.connection);

    while (resultSet.next()) {
      String listaIds = resultSet.getString("order_ids_");
      Vector vecIds;
      if ((vecIds = (Vector)result.get(resultSet.getInt("id_factura"))) == null) {
        result.put(Integer.valueOf(resultSet.getInt("id_factura")), vecIds = 
          new Vector());
      }
      // string_agg joins the ids with ", ", so "12, 15" splits into "12" and " 15", and trim turns
      // these into 12 and 15.
      String[] partialRes = listaIds.split(",");
      for (int i = 0; i < partialRes.length; i++) {
        vecIds.add(Integer.valueOf(Integer.parseInt(partialRes[i].trim())));
      }
    }
    resultSet.close();
    return result;
  }

  /**
   * Builds every filter parameter, runs the search, and returns one Invoice2 per row, ordered by
   * date and then by number.
   */
  public final Vector<Invoice2> searchInvoices(List<Integer> clients, Timestamp after, Timestamp before, int agent, List<Integer> statuses, String freeText, int fiscal, int societateNoastra, String cod_facturare, int filter_id_factura, List<EFacturaStatusIncarcareEnum> filter_status_efactura)
    throws SQLException
  {
    // fiscal filter: 2 -> fiscal documents, 3 -> non-fiscal, anything else -> no filter (-1)
    int fValueToUse = -1;
    // For example, fiscal 3 binds 0, so the search keeps invoices whose documente row is
    // non-fiscal plus those that have no documente row.
    switch (fiscal) {
    case 0:
      break;
    case 2:
      fValueToUse = 1;
      break;
    case 3:
      fValueToUse = 0;
      break;
    case 4:
      break;
    default:
      break;
    }
    // A null or empty e-invoice filter is replaced by every enum code, so rows keep matching as
    // long as their status code is one of the enum's codes.
    List<EFacturaStatusIncarcareEnum> selectedStatus = (filter_status_efactura == null) || (filter_status_efactura.size() <= 0) ? Arrays.asList(EFacturaStatusIncarcareEnum.values()) : filter_status_efactura;
    Set statusToFilterCodes = (Set)selectedStatus.stream().map(EFacturaStatusIncarcareEnum::getCode).collect(Collectors.toSet());

    this.searchInvoicesQuery.setInt(1, fValueToUse);
    this.searchInvoicesQuery.setInt(2, fValueToUse);
    this.searchInvoicesQuery.setTimestamp(3, after);
    this.searchInvoicesQuery.setTimestamp(4, before);
    this.searchInvoicesQuery.setArray(5, this.db.connection.createArrayOf("INTEGER", clients.toArray()));
    // an empty list disables the corresponding "= ANY" filter
    this.searchInvoicesQuery.setInt(6, clients.size() > 0 ? 2147483647 : -1);
    this.searchInvoicesQuery.setInt(7, agent);
    this.searchInvoicesQuery.setInt(8, agent);
    this.searchInvoicesQuery.setArray(9, this.db.connection.createArrayOf("INTEGER", statuses.toArray()));
    // Any value other than -1 works as the flag here; only -1 is compared in the query.
    this.searchInvoicesQuery.setInt(10, statuses.size() > 0 ? 2147483647 : -1);
    // The same pattern is matched against numar and serie_factura, so "12" finds "A12" or "0123",
    // and an empty text matches any non-null value.
    this.searchInvoicesQuery.setString(11, "%" + freeText + "%");
    this.searchInvoicesQuery.setString(12, "%" + freeText + "%");
    this.searchInvoicesQuery.setInt(13, societateNoastra);
    this.searchInvoicesQuery.setInt(14, societateNoastra);
    // With no code, the flag -1 disables the comparison, so the placeholder text bound here never
    // takes effect.
    this.searchInvoicesQuery.setString(15, cod_facturare != null ? cod_facturare : "NULL");
    this.searchInvoicesQuery.setInt(16, cod_facturare != null ? 1 : -1);
    this.searchInvoicesQuery.setInt(17, filter_id_factura);
    this.searchInvoicesQuery.setInt(18, filter_id_factura);
    this.searchInvoicesQuery.setArray(19, this.db.connection.createArrayOf("INTEGER", statusToFilterCodes.toArray()));
    Vector invoices = new Vector();
    ResultSet res = this.searchInvoicesQuery.executeQuery();
    while (res.next()) {
      Invoice2 invoice = new Invoice2();
      invoice.clientId = res.getInt("id_client");
      invoice.id = res.getInt("id");
      invoice.date = res.getTimestamp("dateadd");
      invoice.dueDate = res.getTimestamp("scadenta");
      invoice.series = res.getString("serie_factura");
      String numar = res.getString("numar");
      // At most nine digits always fit in an int, so "00123" gives 123, while "A12" or a ten-digit
      // number gives 0.
      invoice.number = numar != null && numar.matches("[0-9]{1,9}") ? Integer.parseInt(numar) : 0;
      invoice.value = res.getDouble("valoare");
      invoice.totalVat = res.getDouble("total_tva");
      invoice.grandTotal = res.getDouble("total_general");
      invoice.status = res.getInt("status_factura");
      invoice.printedNumber = res.getString("numar_tipizat");
      invoice.autoNumber = res.getString("numar_auto");
      invoice.paymentDetails = res.getString("detalii_plata");
      res.getString("efactura_reference");
      invoice.efacturaStatus = EFacturaStatusIncarcareEnum.byCode( res.getInt("efactura_status") );
      invoice.billingCode = res.getString("cod_facturare");
      int id_societatea_noastra = res.getInt("id_societatea_noastra");
      // Zero, which is what getInt returns for a NULL column, and any negative id are both stored
      // as -1.
      invoice.ourCompanyId = (id_societatea_noastra > 0 ? id_societatea_noastra : -1);
      invoice.incomeAlreadyReported = res.getBoolean("venit_deja_raportat");
      invoices.add(invoice);
    }
    res.close();
    return invoices;
  }

  /**
   * Returns only non-empty references whose e-invoice status and invoice status both appear in the
   * given code lists; an empty list matches nothing.
   */
  public final List<String> getEfacturaReferences(List<Integer> filter_status_efactura, List<Integer> filter_status_factura)
    throws SQLException
  {
    this.selectEfacturaReferences.setArray(1, this.db.connection.createArrayOf("int", filter_status_efactura.toArray()));
    this.selectEfacturaReferences.setArray(2, this.db.connection.createArrayOf("int", filter_status_factura.toArray()));

    List references = new Vector();

    ResultSet res = this.selectEfacturaReferences.executeQuery();
    while (res.next()) {
      references.add(res.getString(1));
    }
    res.close();
    return references;
  }

  /**
   * Lists the client's unpaid invoices dated before now, oldest first, each with the payments
   * booked before now.
   */
  public final Vector<DatedItem> getUnpaidInvoices(int client, int fiscal, Timestamp now)
    throws SQLException
  {
    Vector items = new Vector();
    int fValueToUse = -1;
    switch (fiscal) {
    case -1:
      break;
    case 2:
      fValueToUse = 1;
      break;
    case 3:
      fValueToUse = 0;
      break;
    case 4:
      break;
    default:
      break;
    }
    // now is bound twice: once to count only payments registered before it, and once to keep only
    // invoices dated before it.
    this.selectUnpaidInvoices.setTimestamp(1, now);
    this.selectUnpaidInvoices.setInt(2, fValueToUse);
    this.selectUnpaidInvoices.setInt(3, fValueToUse);
    this.selectUnpaidInvoices.setInt(4, client);
    this.selectUnpaidInvoices.setTimestamp(5, now);
    ResultSet res = this.selectUnpaidInvoices.executeQuery();
    while (res.next()) {
      DatedItem item = new DatedItem();
      item.dateAdded = res.getTimestamp("dateadd");
      item.paidAmount = res.getDouble("suma_achitata");
      // Net value and VAT are each passed through CashAmountFormatter.round with 2 before they are
      // added together. recalculate runs only after both paidAmount and totalAmount are set.
      item.totalAmount = (CashAmountFormatter.round(res.getDouble("valoare"), 2) + CashAmountFormatter.round(res.getDouble("total_tva"), 2));
      item.recalculate();
      item.number = res.getString("numar");
      item.series = res.getString("serie_factura");
      item.id = res.getInt("id");
      item.dueDate = res.getTimestamp("scadenta");
      item.billingCode = res.getString("cod_facturare");

      items.add(item);
    }
    res.close();
    return items;
  }

  /**
   * Lists each item of one invoice with its value, quantity times sell price, and the sum of its
   * payments. An invoice without a documente row yields nothing because of the inner join.
   */
  public final Vector<InvoiceItemValue> getItemValues(int id_factura, int filter_fiscal) throws SQLException
  {
    Vector vec = new Vector();
    int fValueToUse = -1;
    switch (filter_fiscal) {
    case -1:
      break;
    case 2:
      fValueToUse = 1;
      break;
    case 3:
      fValueToUse = 0;
      break;
    case 4:
      break;
    default:
      break;
    }
    this.selectItemValues.setInt(1, fValueToUse);
    this.selectItemValues.setInt(2, fValueToUse);
    this.selectItemValues.setInt(3, id_factura);

    ResultSet res = this.selectItemValues.executeQuery();
    while (res.next()) {
      // An item with no payments has a NULL sum, which getDouble reports as 0.
      vec.add(new InvoiceItemValue(res.getString("product"), res.getInt("id_entry"), res.getDouble("valoare"), res.getDouble("incasat")));
    }
    res.close();
    return vec;
  }

  /**
   * Only all-digit numar values are compared as numbers, so min 10 and max 12 match "10", "011"
   * and "12" but never "A11". A new statement is prepared on every call.
   */
  public final Vector<Integer> getDocumentsByRange(int min, int max) throws SQLException
  {
    Vector ids = new Vector();
    PreparedStatement ps = this.db.prepare("select id from facturi_emise where numar ~ '^[0-9]+$' and numar::bigint between ? and ? order by numar::bigint, id");
    ps.setInt(1, min);
    ps.setInt(2, max);
    ResultSet res = ps.executeQuery();
    while (res.next()) {
      ids.add(res.getInt(1));
    }
    res.close();
    return ids;
  }

  /**
   * Returns an empty table when the invoice has no attached file; otherwise the "id" and "title"
   * keys come from the last matching row.
   */
  public final Hashtable getFile(int id)
    throws SQLException
  {
    this.selectFile.setInt(1, id);
    Hashtable hash = new Hashtable();

    try (ResultSet res = this.selectFile.executeQuery()) {
      while (res.next()) {
        int fileId = res.getInt("id");
        String title = res.getString("title");
        hash.put("id", fileId);
        hash.put("title", title);
      }
    }
    return hash;
  }
}
