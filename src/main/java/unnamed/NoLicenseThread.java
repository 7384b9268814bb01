/*
 * Daemon thread that polls every 10 seconds until LicenseManager2's requestType is
 * NO_LICENSE_CHANGES, then runs LicenseManager's checkLicense. An interrupt ends it without
 * checking.
 */
package unnamed;

import ro.prinezo.licensing.noarch.v2024.LicenseRequestType;

public class NoLicenseThread extends Thread {

    /**
     * Zero, the default, means no limit; set it before start, since run computes the deadline
     * once.
     */
    protected long maxWaitMillis;

    public NoLicenseThread() {
        super("NoLicenseThread");
        setDaemon(true);
    }

    @Override
    public void run() {
        long deadline = System.currentTimeMillis() + maxWaitMillis;
        while (LicenseManager2.getInstance().requestType != LicenseRequestType.NO_LICENSE_CHANGES) {
            // Only a positive limit can expire, for example 60000 ms ends after about six polls.
            if (maxWaitMillis > 0 && System.currentTimeMillis() > deadline) {
                timedOut();
                return;
            }
            try {
                Thread.sleep(10_000);
            } catch (InterruptedException e) {
                return;
            }
        }
        LicenseManager.getInstance().checkLicense();
    }

    /**
     * No-op hook run once when the limit passes; checkLicense is then skipped.
     */
    protected void timedOut() {
    }
}
