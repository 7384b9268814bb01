/*
 * Loops forever, sleeping ten seconds each time; an interrupt is only logged and the loop
 * continues.
 */
package unnamed;

// Keeps the daemon process alive
final class KeepAliveTask implements Runnable {
    public final void run() {
        while (true) {
            try {
                Thread.sleep(10000);
            } catch (InterruptedException e) {
                ErrorLogger.logException(this, e);
            }
        }

    }
}
