package unnamed;

import ro.ixsanix.utils.Client;

/** A debtor of the aged debtors report: what it owes by the invoices' age, its total, the VAT and each category's part. */
public class DebtorRecord {

    public Client client;

    public String clientName;

    /** The debt of the invoices 0-30, 31-60, 61-90, 91-120, 121-180 and over 180 days old. */
    public final double[] buckets = new double[6];

    /** The total owed. */
    public double balance;

    public double vat;

    /** The part of each product category (agedDebtorsShowCategories), in the order of the report's columns. */
    public double[] categories = new double[0];

    /** The amount of the report's column: 1..6 the ages, 7 the total, 8 the VAT, then the categories. */
    public double amount(int column) {
        return column <= 6 ? buckets[column - 1] : column == 7 ? balance : column == 8 ? vat : categories[column - 9];
    }
}
