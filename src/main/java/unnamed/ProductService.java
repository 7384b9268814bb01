/*
 * Reads products, subcategories, categories, VAT rates, product properties and warehouses through
 * one shared instance. Each method runs a DbManager query and maps its Object[] rows into model
 * objects. Every product lookup runs the PRODUCT select with a where or order clause through
 * products, so each Product gets the same five columns. Single-item lookups return null when no
 * row matches, except getBarcode, which returns an empty string.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;
import ro.ixsanix.nomenclatura.Categorie;
import ro.ixsanix.nomenclatura.Product;
import ro.ixsanix.utils.tva.Tva;

public class ProductService {

    private static ProductService instance;

    /**
     * The category id comes from the product's subcategory row, so the inner join drops products
     * whose subcategory row is missing. The column order here is the order in which products reads
     * row[0] to row[4].
     */
    private static final String PRODUCT = "select p.id, p.label, s.id_category, p.cod, p.pret from products p"
            + " join subcategories s on s.id = p.id_subcategory";

    public static synchronized ProductService getInstance() {
        if (instance == null) {
            instance = new ProductService();
        }
        return instance;
    }

    public Vector<Product> getItems() {
        // Sorting by label and then id keeps the order stable when labels repeat.
        return products(PRODUCT + " order by p.label, p.id");
    }

    public Product getProduct(int id) {
        Vector<Product> found = products(PRODUCT + " where p.id = ?", id);
        return found.isEmpty() ? null : found.get(0);
    }

    public Vector<Product> getProductsByCategory(Categorie subcategory) {
        // Matches on the product's subcategory id, so pass a Categorie from getSubcategories,
        // whose ids are subcategory ids.
        return products(PRODUCT + " where p.id_subcategory = ? order by p.label, p.id", subcategory.getId());
    }

    public Vector<Categorie> getSubcategories() {
        Vector<Categorie> subcategories = new Vector<>();
        // Each Categorie here carries a subcategory's id and name but the VAT id of its parent
        // category, because id_tva is read from categories.
        for (Object[] row : DbManager.rows("select s.id, s.label, c.id_tva from subcategories s join categories c on c.id = s.id_category order by s.label, s.id")) {
            Categorie c = new Categorie();
            c.setId((Integer) row[0]);
            c.setName((String) row[1]);
            c.setIdTva((Integer) row[2]);
            subcategories.add(c);
        }
        return subcategories;
    }

    public Hashtable getProductProperties(int productId) {
        Hashtable<String, String> properties = new Hashtable<>();
        for (Object[] row : DbManager.rows("select nume, valoare from products_proprietati where id_product = ?", productId)) {
            // A repeated property name keeps the last row's value, and a null name or value makes
            // Hashtable.put throw NullPointerException.
            properties.put((String) row[0], (String) row[1]);
        }
        return properties;
    }

    public Product findByCode(String code) {
        // When several products share a code, ordering by id returns the one with the lowest id.
        Vector<Product> found = products(PRODUCT + " where p.cod = ? order by p.id", code);
        return found.isEmpty() ? null : found.get(0);
    }

    public String getBarcode(int productId) {
        Vector<Object[]> rows = DbManager.rows("select cod_bare from products where id = ?", productId);
        // With no row the result is an empty string, and a row whose cod_bare is null gives null.
        return rows.isEmpty() ? "" : (String) rows.get(0)[0];
    }

    public Categorie getCategory(int id) {
        Vector<Object[]> rows = DbManager.rows("select id, label, id_tva from categories where id = ?", id);
        if (rows.isEmpty()) {
            return null;
        }
        Categorie c = new Categorie();
        c.setId((Integer) rows.get(0)[0]);
        c.setName((String) rows.get(0)[1]);
        // Unlike getSubcategories, the VAT id here is the category's own.
        c.setIdTva((Integer) rows.get(0)[2]);
        return c;
    }

    public Tva getVatRate(int id) {
        Vector<Object[]> rows = DbManager.rows("select id, cota from cote_tva where id = ?", id);
        if (rows.isEmpty()) {
            return null;
        }
        Tva t = new Tva();
        t.setId((Integer) rows.get(0)[0]);
        // The rate is read through Number, so an integer or a decimal column both become a double.
        t.setCota(((Number) rows.get(0)[1]).doubleValue());
        return t;
    }

    public Vector<Tva> getVatRates() {
        Vector<Tva> rates = new Vector<>();
        for (Object[] row : DbManager.rows("select id from cote_tva order by cota, id")) {
            // Every rate costs its own getVatRate query, so n rates take n + 1 queries, sorted by
            // cota and then id.
            rates.add(getVatRate((Integer) row[0]));
        }
        return rates;
    }

    public Vector<Magazie> getDepots() {
        Vector<Magazie> depots = new Vector<>();
        // Only warehouses with status 1 are listed, while getDepot finds one by id whatever its
        // status.
        for (Object[] row : DbManager.rows("select id, nume, cod from magazii where status = 1 order by nume, id")) {
            depots.add(depot(row));
        }
        return depots;
    }

    public Magazie getDepot(int id) {
        Vector<Object[]> rows = DbManager.rows("select id, nume, cod from magazii where id = ?", id);
        return rows.isEmpty() ? null : depot(rows.get(0));
    }

    /**
     * Used by getDepots and getDepot, and expects the columns id, nume, cod in that order.
     */
    private static Magazie depot(Object[] row) {
        Magazie m = new Magazie();
        m.id = (Integer) row[0];
        m.name = (String) row[1];
        m.code = (String) row[2];
        return m;
    }

    private Vector<Product> products(String sql, Object... params) {
        Vector<Product> products = new Vector<>();
        for (Object[] row : DbManager.rows(sql, params)) {
            Product p = new Product();
            p.setId((Integer) row[0]);
            p.setName((String) row[1]);
            p.setIdCategorie((Integer) row[2]);
            p.setCode((String) row[3]);
            // Reading the price through Number lets an integer or a decimal pret column both
            // become a double.
            p.setPrice(((Number) row[4]).doubleValue());
            products.add(p);
        }
        return products;
    }
}
