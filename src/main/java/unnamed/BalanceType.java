/*
 * Tells an opening balance from a closing one.
 */
package unnamed;

public enum BalanceType
{
    BEGIN_BALANCE,
    END_BALANCE;
}
