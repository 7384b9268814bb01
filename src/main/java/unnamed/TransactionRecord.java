/*
 * Plain holder for one transaction: its amount, description text and account.
 */
package unnamed;

public final class TransactionRecord
{
    public double amount;
    public String description;
    public AccountItem account;
}
