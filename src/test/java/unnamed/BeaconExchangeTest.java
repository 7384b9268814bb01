/*
 * Sends one licence request through the beacon to a local server stub, then checks what the beacon
 * carried and how the refusal was stored. The two licence managers are linked to each other by
 * hand before the request is queued. The sender thread starts last, so the queued request is
 * already waiting when beacons begin.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;
import licenseserver.LicenseServerStub;
import org.junit.jupiter.api.Test;
import ro.prinezo.licensing.noarch.v2024.LicenseRequestType;
import ro.prinezo.licensing.noarch.v2024.SystemInfoFields;
import ro.prinezo.utils.noarch.FileUtils;

/** The beacon carries the pending request to the licence server stand-in; its refusal is handled. */
class BeaconExchangeTest {

    @Test
    void beaconCarriesTheRequestAndTheRefusalStoresOnlyTheDetailsAddress() throws Exception {
        System.setProperty("java.awt.headless", "true");
        // With the licence folder and installid.json removed, a new install id is made and written
        // during this run.
        TestSetup.delete("license");
        new File("installid.json").delete();
        TestSetup.settings("cui", "RO123", "beaconUrl", "ws://127.0.0.1:18027/beacon?sessionid=#{sessionid}");
        // The stub listens on the beacon URL's port and answers with a refusal that names this
        // details address.
        LicenseServerStub server = new LicenseServerStub(18027, "http://127.0.0.1:18028/details");
        server.start();
        FileUtils.buildTempDir();
        AppLauncher.systemInfo.put(SystemInfoFields.PC_NAME, "b1");
        LicenseManager2 lm2 = LicenseManager2.getInstance();
        LicenseManager lm = LicenseManager.getInstance();
        // LicenseManager2 hands server responses to LicenseManager, and LicenseManager sends its
        // request through LicenseManager2.
        lm2.responseProcessors.add(lm);
        lm.licenseClient = lm2;
        lm.sendLicenseRequest(LicenseRequestType.NO_LICENSE_ON_CLIENT);

        lm2.sender.start();

        // Waits up to 30 seconds for the stub to receive a beacon.
        JsonObject beacon = JsonParser.parseString(server.beacons.poll(30, TimeUnit.SECONDS)).getAsJsonObject();
        String installId = beacon.get("installId").getAsString();
        // the install id is kept for the next starts
        assertEquals("\"" + installId + "\"", new String(Files.readAllBytes(new File("installid.json").toPath())));
        assertEquals("NO_LICENSE_ON_CLIENT", beacon.get("licenseRequestType").getAsString());
        assertEquals("RO123", beacon.getAsJsonObject("licenseRequest").getAsJsonObject("commonAttr").get("cui").getAsString());
        assertEquals("b1", beacon.getAsJsonObject("systemInfo").get("PC_NAME").getAsString());
        // the refusal: the details address is stored, no licence, the request stays pending
        File details = new File("license/installIdFillInDetailsUrl.txt");
        // The refusal is handled on another thread, so this polls up to 50 × 100 ms, five seconds
        // in all.
        for (int i = 0; i < 50 && !details.exists(); i++) {
            Thread.sleep(100);
        }
        // The stored address is the stub's address with the install id appended as a query
        // parameter.
        assertEquals("http://127.0.0.1:18028/details?installId=" + installId, FileUtils.readFileToString(details.getPath()).trim());
        assertFalse(new File("license/license").exists());
        assertEquals(LicenseRequestType.NO_LICENSE_ON_CLIENT, lm2.requestType);
        server.stop();
    }
}
