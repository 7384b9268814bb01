/*
 * Starts the launcher for the database section in headless mode. It checks that no main frame is
 * made, that the licence request stays pending, and that a thread keeps the process alive.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import org.junit.jupiter.api.Test;
import ro.prinezo.licensing.noarch.v2024.LicenseRequestType;

/** "-section db" starts headless, with no window, and a keep-alive thread holds the process. */
class DaemonStartTest {

    @Test
    void databaseSectionRunsWithoutWindowAndStaysAlive() throws Exception {
        System.setProperty("java.awt.headless", "true");
        TestSetup.database("dever_test");
        TestSetup.delete("license");
        TestSetup.settings("cui", "RO123", "beaconUrl", "ws://127.0.0.1:18026/beacon?sessionid=#{sessionid}");

        new DeverLauncher(new String[]{"-name", "d1", "-host", "127.0.0.1", "-port", "5432", "-dbName", "dever_test",
                "-section", "db", "-disablepidcheck", "true"});

        assertTrue(StringUtils.daemon);
        assertNull(AppConstants.mainFrame);
        assertEquals(LicenseRequestType.NO_LICENSE_ON_CLIENT, LicenseManager2.getInstance().requestType);
        // The JVM exits once only daemon threads remain, so the check looks for a non-daemon
        // thread with KeepAliveTask on its stack.
        assertTrue(Thread.getAllStackTraces().entrySet().stream().anyMatch(e -> !e.getKey().isDaemon()
                && Arrays.stream(e.getValue()).anyMatch(f -> f.getClassName().equals(KeepAliveTask.class.getName()))));
    }
}
