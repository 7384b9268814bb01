package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;
import licenseserver.LicenseServerStub;
import org.junit.jupiter.api.Test;
import ro.ixsanix.restaurant.modules.testmodule.Module;
import ro.ixsanix.utils.users.gui.AdministrationPanel;
import ro.prinezo.licensing.noarch.v2024.LicenseRequestType;
import ro.prinezo.licensing.noarch.v2024.SystemInfoFields;

/** The start as its users run it, against a test database and the licence server stand-in. */
class DeverLauncherTest {

    @Test
    void startArchivesTheLogsLoadsTheModulesShowsTheWindowAndIsRefusedALicence() throws Exception {
        // A fresh database, no licence folder and no logs folder, so the request is
        // NO_LICENSE_ON_CLIENT and logs/t1 holds only this start's archive.
        TestSetup.database("dever_test");
        TestSetup.delete("license");
        TestSetup.delete("logs");
        // The port must match the one in beaconUrl below.
        LicenseServerStub server = new LicenseServerStub(18025, null);
        server.start();
        TestSetup.settings("cui", "RO123", "beaconUrl", "ws://127.0.0.1:18025/beacon?sessionid=#{sessionid}");
        // This stands for the previous run's log, which the start must move into the archive read
        // back below.
        Files.write(Paths.get("startup.log"), "previous run".getBytes());
        String[] args = {"-name", "t1", "-host", "127.0.0.1", "-port", "5432", "-dbName", "dever_test",
                "-modules", "testmodule,absent", "-disablepidcheck", "true"};

        // The user must exist before the login dialog is answered.
        try (java.sql.Connection c = java.sql.DriverManager.getConnection(TestSetup.DB_URL + "dever_test", "postgres", "")) {
            c.createStatement().executeUpdate("insert into utilizatori (nume, utilizator) values ('Ana Pop', 'ana')");
        }
        // Queued before the start: the first code is no user, so OK closes the refusal and the
        // login is asked again.
        Dialogs.answer(Dialogs.login("nimeni"), Dialogs.OK, Dialogs.login("ana"));

        new DeverLauncher(args);

        // the window, with no licensed screen
        assertTrue(AppConstants.mainFrame.isVisible());
        assertEquals("Dever - t1", AppConstants.mainFrame.getTitle());
        // the login: a name that is no user is asked again
        assertEquals("ana", AppConstants.loginUser);
        assertEquals("Ana Pop", AdministrationPanel.currentUser.name);
        assertTrue(LicenseManager.loadedApps.isEmpty());
        // the database and what the beacon reports
        assertEquals(2018, DbVersion.getMajorVersion());
        assertEquals("2018.1", AppConstants.dbVersion);
        assertEquals("dever_test", AppLauncher.systemInfo.get(SystemInfoFields.DB_NAME));
        // the previous logs are moved to logs/<name>/<timestamp>/
        File[] archives = new File("logs/t1").listFiles();
        // One archive, as logs was deleted above.
        assertEquals(1, archives.length);
        assertEquals("previous run", new String(Files.readAllBytes(archives[0].toPath().resolve("startup.log"))));
        // the present module started, the absent one skipped
        assertArrayEquals(args, Module.startedWith);
        // no licence: the request goes with the beacon and the server refuses it
        String beacon = server.beacons.poll(30, TimeUnit.SECONDS);
        assertNotNull(beacon);
        assertTrue(beacon.contains("\"licenseRequestType\":\"NO_LICENSE_ON_CLIENT\""));
        // The refusal arrives after the beacon, so this gives it time to reach LicenseManager2.
        Thread.sleep(1000);
        assertEquals(LicenseRequestType.NO_LICENSE_ON_CLIENT, LicenseManager2.getInstance().requestType);
        assertTrue(LicenseManager.loadedApps.isEmpty());
        server.stop();
    }
}
