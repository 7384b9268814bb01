package unnamed;

public class EcrResponse {

    public boolean error;
    public char state;
    public String serial;
    public double total;
    public int bonNumber;
    public int zNumber;
    public boolean receiptOpen;

    public boolean isOk() {
        // Only a reply with no error flag and state 'A' counts; state 'B' with error false is
        // still not ok.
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
