/*
 * A daemon thread that checks the database once a minute by opening a connection and calling
 * isValid with a 10-second limit. It logs a warning only when reachability changes.
 */
package unnamed;

import java.sql.Connection;
import java.sql.SQLException;

public class DbMonitor extends Thread {

    private final DbVersion db;

    public DbMonitor(DbVersion db) {
        super("DbMonitor");
        this.db = db;
        setDaemon(true);
    }

    @Override
    public void run() {
        // Starts as up, so nothing is logged while the database keeps answering.
        boolean up = true;
        while (true) {
            boolean now;
            try (Connection c = db.connect()) {
                now = c.isValid(10);
            } catch (SQLException e) {
                now = false;
            }
            if (now != up) {
                ErrorLogger.logWarning(this, "baza de date " + db + (now ? " raspunde din nou" : " nu raspunde"));
                up = now;
            }
            try {
                Thread.sleep(60_000);
            } catch (InterruptedException e) {
                // Interruption is the only way out of the loop; otherwise the daemon runs until
                // the JVM exits.
                return;
            }
        }
    }
}
