package unnamed;

import java.util.Date;
import java.util.Map;

/** What the program knows of its fiscal device: its clock, its VAT rates (1 for group A on), whether it answers, whether it is locked out. */
public class AppState {

    private static AppState instance;

    public Map<Integer, Double> taxRates;
    /** For each VAT group, whether it is in use (a rate of 100.02 marks a group that is not). */
    public Map<Integer, Boolean> taxExempt;
    public boolean taxMappingSaved;
    public boolean connected;
    /** Set while the device is locked out (PrinterLockoutTask); nothing is sent to it then. */
    public boolean lockedOut;
    private Date date;

    public static synchronized AppState getInstance() {
        if (instance == null) {
            instance = new AppState();
        }
        return instance;
    }

    /** Forgets what was known of the device: the next job reads its VAT rates again. */
    public static synchronized void reset() {
        instance = new AppState();
    }

    /** The device's clock, as it last said. */
    public void setDate(Date date) {
        this.date = date;
    }

    public Date getDate() {
        return date;
    }
}
