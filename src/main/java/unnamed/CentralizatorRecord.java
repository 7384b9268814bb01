/*
 * Public-field summary row for one client, filled by ClientService.getSummary with period counts
 * and amounts.
 */
package unnamed;

public class CentralizatorRecord {

    public String clientName;

    public String city;

    public String category;

    public int quantity;

    public double debit;

    public double credit;

    public double balance;

    public double total;
}
