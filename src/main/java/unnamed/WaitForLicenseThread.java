/*
 * NoLicenseThread variant that waits up to ten minutes (10 × 60 × 1000 ms). When the wait runs
 * out, it shows an error dialog over the main frame and exits the application with status 1.
 */
package unnamed;

import com.j256.ormlite.logger.LoggerFactory$1;

public class WaitForLicenseThread extends NoLicenseThread {

    public WaitForLicenseThread() {
        maxWaitMillis = 10 * 60 * 1000;
    }

    @Override
    protected void timedOut() {
        LoggerFactory$1.errorDialog(AppConstants.mainFrame, "Nici o licenta noua descarcata !! ", "Contactati distribuitorul!");
        StringUtils.exitApplication();
    }
}
