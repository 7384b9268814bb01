package unnamed;

import java.util.Date;
import java.util.Map;

/**
 * Process-wide singleton holding tax mappings, connection and lock-out flags and a current date.
 * getInstance creates it lazily and reset replaces it, both under the class lock, so references
 * taken before a reset keep the old state.
 */
public class AppState {

    private static AppState instance;

    public Map<Integer, Double> taxRates;
    public Map<Integer, Boolean> taxExempt;
    public boolean taxMappingSaved;
    public boolean connected;
    public boolean lockedOut;
    private Date date;

    public static synchronized AppState getInstance() {
        if (instance == null) {
            instance = new AppState();
        }
        return instance;
    }

    public static synchronized void reset() {
        instance = new AppState();
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public Date getDate() {
        return date;
    }
}
