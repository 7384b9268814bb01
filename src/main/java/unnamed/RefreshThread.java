/*
 * Background loop that waits 15 seconds at start, then checks once a second whether refreshSeconds
 * have passed since the panel's lastRefresh. If so, and a location above zero is selected, it
 * reloads that location.
 */
package unnamed;

final class RefreshThread extends Thread {
    private LocationPanel panel;

    RefreshThread(final LocationPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void run() {
        try {
            Thread.sleep(15000L);
        } catch (InterruptedException ex) {
            // ignored
        }
        while (true) {
            if (this.panel.lastRefresh + Settings.getInstance().refreshSeconds * 1000 < System.currentTimeMillis() && this.panel.locatieCurenta > 0) {
                this.panel.loadLocation(this.panel.locatieCurenta);
            }
            try {
                Thread.sleep(1000L);
            } catch (InterruptedException ex) {
                // ignored
            }
        }
    }
}
