package unnamed;

import ro.ixsanix.utils.Client;

public class DebtorRecord {

    public Client client;

    public String clientName;

    public final double[] buckets = new double[6];

    public double balance;

    public double vat;

    public double[] categories = new double[0];

    public double amount(int column) {
        // Columns are 1-based: 1 to 6 read buckets[0..5], 7 balance, 8 vat and 9 up read
        // categories, so column 10 is categories[1]; 0 or less throws
        // ArrayIndexOutOfBoundsException.
        return column <= 6 ? buckets[column - 1] : column == 7 ? balance : column == 8 ? vat : categories[column - 9];
    }
}
