/*
 * An order from the shopping-cart integration, holding its id, retrieval time, client contacts,
 * company details, type, remarks and items, and read through getters only. getClient_phone and
 * getItems never return null: a missing phone gives an empty string, and missing items give a new
 * empty list, so adding to that list does not change the order.
 */
package ro.ixsanix.restaurant.logic.shoppingcartintegration;

import java.util.ArrayList;
import java.util.List;

public class Order {

    private int id;

    private String retrieved_at;

    private String client_phone;

    private String client_email;

    private String companyName;

    private String companyCUI;

    private String companyJ;

    private String companyCity;

    private String type;

    private String remarks;

    private List<OrderItem> items;

    public int getId() {
        return id;
    }

    public String getRetrieved_at() {
        return retrieved_at;
    }

    public String getClient_phone() {
        return client_phone == null ? "" : client_phone;
    }

    public String getClient_email() {
        return client_email;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getCompanyCUI() {
        return companyCUI;
    }

    public String getCompanyJ() {
        return companyJ;
    }

    public String getCompanyCity() {
        return companyCity;
    }

    public String getType() {
        return type;
    }

    public String getRemarks() {
        return remarks;
    }

    public List<OrderItem> getItems() {
        return items == null ? new ArrayList<>() : items;
    }

    @Override
    public String toString() {
        // Fields are printed as they are, so a missing phone shows as null here, unlike in
        // getClient_phone.
        return id + " (" + retrieved_at + ", " + companyName + ", " + client_phone + ")";
    }
}
