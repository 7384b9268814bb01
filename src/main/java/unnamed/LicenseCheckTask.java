/*
 * A TimerTask whose every run asks the given LicenseManager to check the license, on the schedule
 * of whatever Timer runs it.
 */
package unnamed;

import java.util.TimerTask;

final class LicenseCheckTask extends TimerTask {
    private LicenseManager licenseManager;

    LicenseCheckTask(LicenseManager licenseManager) {
        super();
        this.licenseManager = licenseManager;
    }

    public final void run() {
        licenseManager.checkLicense();
    }
}
