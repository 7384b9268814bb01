package unnamed;

import ro.prinezo.licensing.noarch.v2024.LicenseRequestType;

/**
 * Waits while a licence request is pending (the beacon carries it); when the server's answer has stored a licence
 * (the request is back to NO_LICENSE_CHANGES) it checks the licence again, which loads the licensed screens.
 */
public class NoLicenseThread extends Thread {

    /** How long to wait; forever when 0. */
    protected long maxWaitMillis;

    public NoLicenseThread() {
        super("NoLicenseThread");
        setDaemon(true);
    }

    @Override
    public void run() {
        long deadline = System.currentTimeMillis() + maxWaitMillis;
        while (LicenseManager2.getInstance().requestType != LicenseRequestType.NO_LICENSE_CHANGES) {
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

    protected void timedOut() {
    }
}
