/*
 * Ledger line filled by ClientService.getLedger, holding income, expense and the running balance
 * after it.
 */
package unnamed;

public class ClientRecord {

    public int id;

    public String name;

    public String type;

    public double income;

    public double expense;

    public double balance;
}
