package unnamed;

// A fiscal device's counters for the job at hand (its key, the request's name) and its last receipt: number, Z, number
// within the Z, errors.
public class ReceiptCounters {

    private String key = "";
    private int errCount;
    private int nrBonFiscal;
    private int nrZ;
    private int nrBonWithinCurrentZ;

    public void start(String key) {
        this.key = key;
        errCount = 0;
    }

    public String getKey() {
        return key;
    }

    public void increaseErrCount() {
        errCount++;
    }

    public int getErrCount() {
        return errCount;
    }

    public void setNrBonFiscal(int nrBonFiscal) {
        this.nrBonFiscal = nrBonFiscal;
    }

    public void setNrZ(int nrZ) {
        this.nrZ = nrZ;
    }

    public void setNrBonWithinCurrentZ(int nrBonWithinCurrentZ) {
        this.nrBonWithinCurrentZ = nrBonWithinCurrentZ;
    }

    @Override
    public String toString() {
        return key + ": bon " + nrBonFiscal + ", Z " + nrZ + ", bon in Z " + nrBonWithinCurrentZ + ", erori " + errCount;
    }
}
