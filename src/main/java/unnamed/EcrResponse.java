package unnamed;

/**
 * A status message of the native-protocol cash register, "state;serial;total;receipt;Z;open": state A when it can
 * work, its serial number, what is left to pay on the open receipt, the number of the open (or next) receipt, the
 * Z number, 1 when a receipt is open. error: the message could not be read.
 */
public class EcrResponse {

    public boolean error;
    public char state;
    public String serial;
    public double total;
    public int bonNumber;
    public int zNumber;
    public boolean receiptOpen;

    public boolean isOk() {
        return !error && state == 'A';
    }

    public boolean isReceiptOpen() {
        return receiptOpen;
    }

    @Override
    public String toString() {
        return state + " serial=" + serial + " total=" + total + " bon=" + bonNumber + " z=" + zNumber + " open=" + receiptOpen;
    }
}
