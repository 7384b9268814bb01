/*
 * Holds one account statement's header (IBAN, period, currency, balances, receipt kind and
 * counters) and an ordered list of AmountCheck lines that addMovement appends to.
 */
package unnamed;

import java.sql.Timestamp;
import java.util.Vector;

public final class AccountStatement
{
    int rowCount;
    int pageCount;
    int statementNumber;
    public String accountIban;
    public Timestamp startDate;
    public Timestamp endDate;
    public String currency;
    String openingBalance;
    String closingBalance;
    ReceiptKind receiptType;
    public Vector<AmountCheck> movements;

    /**
     * The list is created here, so addMovement can append to a new statement straight away.
     */
    public AccountStatement() {
        this.movements = new Vector();
    }

    public final void addMovement(AmountCheck movement) {
        movements.add(movement);
    }
}
