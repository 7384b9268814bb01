package unnamed;

import java.util.Properties;
import java.util.Vector;

// A cash register's driver: configured from its device's keys, it prints a receipt's lines and payments.
public abstract class EcrDriver {

    // Where the receipt text goes: the file of the key output (ecr-output.txt), appended unless outputAppend=false.
    protected EcrOutput output;

    public EcrDriver() {
        output = new EcrOutput("ecr-output.txt", true);
    }

    public void configure(Properties propFile) {
        output = new EcrOutput(propFile.getProperty("output", "ecr-output.txt"),
                Boolean.parseBoolean(propFile.getProperty("outputAppend", "true")));
    }

    public boolean connect() {
        return true;
    }

    public abstract void printReceipt(Vector<SaleItem> products, double totalReceipt, Vector<Payment> payments,
                                      EcrDevice ecrDevice, Vector<String> ads, String orderID, int idOrder,
                                      String tokenFiscal, String tokenFiscalSerie, String tokenFiscalIdDocument);

    public void onMessage(String message) {
        ErrorLogger.info(this, message);
    }

    public boolean isFinished() {
        return true;
    }

    public abstract void shutdown();
}
