package unnamed;

import java.util.TimerTask;

final class BackupTask extends TimerTask {
    private LicenseManager target;

    BackupTask(LicenseManager b) {
        super();
        this.target = b;
    }

    public final void run() {
        target.checkLicense();
    }
}
