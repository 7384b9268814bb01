/*
 * Checks the licence rules against licences built in memory: LicenseValidator's validate and its
 * getters, LicenseManager's private checkExpiry reached by reflection, and checkLicense when the
 * license folder is missing or holds unreadable files. The @BeforeAll step writes one settings
 * file for every test, whose cui matches the one each built licence carries. The last test points
 * the LicenseManager singleton at the LicenseManager2 singleton, so the request type and bean that
 * checkLicense hands over can be read from LicenseManager2's fields.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import ro.prinezo.licensing.noarch.beans.LicenseBean;
import ro.prinezo.licensing.noarch.v2024.LicenseRequestType;

/** The licence rules, on licences built here; none is ever written where the program would take it. */
class LicenseRulesTest {

    @BeforeAll
    static void headless() throws Exception {
        // Set before any AWT class asks for a display, so code that builds windows can run on a
        // machine without a screen.
        System.setProperty("java.awt.headless", "true");
        // Writes conf/settings.properties with cui=RO123 as its only key, the same cui that
        // license() puts in every bean.
        TestSetup.settings("cui", "RO123");
    }

    /**
     * Pairs the arguments as key, value, key, value into a map that keeps their order; an odd
     * count fails on the missing last value.
     */
    private static Map<String, String> entry(String... kv) {
        Map<String, String> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put(kv[i], kv[i + 1]);
        }
        return m;
    }

    /**
     * Builds a licence with one application row for disk-1 of type Facturare and two module rows;
     * only the expiry, the main version and the first module's exclude vary between tests.
     */
    private static LicenseBean license(String expiry, String mainVersion, String moduleExclude) {
        LicenseBean bean = new LicenseBean();
        bean.getCommonAttr().put("cui", "RO123");
        List<Map<String, String>> app = new ArrayList<>();
        app.add(entry("hdd_id", "disk-1", "data_expirare", expiry, "tip_aplicatie", "Facturare", "main_version", mainVersion));
        bean.getAttributes().put("Licenta_App", app);
        List<Map<String, String>> modules = new ArrayList<>();
        modules.add(entry("nume", "Efactura", "exclude", moduleExclude));
        // A row with an empty name, which the first test shows is not counted among the modules.
        modules.add(entry("nume", "", "exclude", "[]"));
        bean.getAttributes().put("Licenta_Module", modules);
        return bean;
    }

    @Test
    void validLicenceGivesItsApplicationModulesHardwareAndVersion() {
        LicenseValidator validator = new LicenseValidator(new Marker());

        // The exclude here is a bracketed list; the second test passes x,y, which is not.
        assertTrue(validator.validate(license("2030-01-31", "2018", "[\"x\"]")));

        assertEquals("Facturare", validator.getApplications().get(0).name);
        assertEquals("2030-01-31", validator.getApplications().get(0).value);
        assertEquals(1, validator.getModules().size());
        assertEquals("Efactura", validator.getModules().get(0).name);
        // The row's hdd_id comes back under the name hdd1SerNumber.
        assertEquals("hdd1SerNumber", validator.getHardwareIds().get(0).name);
        assertEquals("disk-1", validator.getHardwareIds().get(0).value);
        assertEquals(2018, validator.getMajorVersion());
    }

    @Test
    void badDateMissingVersionAndBadExcludeAreRefused() {
        // A date written as 31.01.2030 is refused, while 2030-01-31 passes in the first test.
        assertFalse(new LicenseValidator(new Marker()).validate(license("31.01.2030", "2018", "")));
        LicenseValidator noVersion = new LicenseValidator(new Marker());
        // An empty main_version refuses the licence and leaves the major version null.
        assertFalse(noVersion.validate(license("2030-01-31", "", "")));
        assertNull(noVersion.getMajorVersion());
        LicenseValidator badExclude = new LicenseValidator(new Marker());
        // An exclude of x,y still lets the licence pass, but then no module is kept, Efactura
        // included.
        assertTrue(badExclude.validate(license("2030-01-31", "2017", "x,y")));
        assertTrue(badExclude.getModules().isEmpty());
        assertEquals(2017, badExclude.getMajorVersion());
    }

    @Test
    void expiryGivesValidSoonGraceExpiredOrBadDate() throws Exception {
        // checkExpiry is private, so it is looked up by its exact parameter types and opened with
        // setAccessible.
        Method check = LicenseManager.class.getDeclaredMethod("checkExpiry", String.class, Hashtable.class, String.class, Vector.class);
        check.setAccessible(true);
        LicenseManager lm = LicenseManager.getInstance();
        Hashtable<String, String> dates = new Hashtable<>();
        Vector<String> messages = new Vector<>();
        // Days from today and the code each must give: 30 days ahead gives 0, 5 ahead gives 3, 3
        // days past gives 2 and 10 days past gives 1.
        int[] offsets = {30, 5, -3, -10};
        int[] expected = {0, 3, 2, 1};
        for (int i = 0; i < offsets.length; i++) {
            // Each day is formatted with DateFormats2.dateFormat, and the formatted day doubles as
            // the assertion message.
            String day = DateFormats2.dateFormat.format(DateUtils.addDays(new Date(), offsets[i]));
            assertEquals(expected[i], check.invoke(lm, "App" + i, dates, day, messages), day);
        }
        // A slash-separated date gives 4.
        assertEquals(4, check.invoke(lm, "Bad", dates, "2030/01/31", messages));
        // Five calls leave three messages and four entries in dates; which calls add them is
        // decided inside checkExpiry.
        assertEquals(3, messages.size());
        assertEquals(4, dates.size());
    }

    @Test
    void missingOrCorruptLicenceSendsARequestAndLoadsNothing() throws Exception {
        LicenseManager2 lm2 = LicenseManager2.getInstance();
        LicenseManager lm = LicenseManager.getInstance();
        // With licenseClient pointed at lm2, the request checkLicense makes can be read back from
        // lm2.
        lm.licenseClient = lm2;
        TestSetup.delete("license");

        lm.checkLicense();

        assertEquals(LicenseRequestType.NO_LICENSE_ON_CLIENT, lm2.requestType);
        // The request's bean carries this machine's disk id and the cui from the settings.
        assertEquals(HardwareIds.getHddId(), LicenseStore.getAttribute(lm2.licenseBean, "Licenta_App", "hdd_id"));
        assertEquals("RO123", LicenseStore.getCui(lm2.licenseBean));

        // Resets lm2's request type, so the second check must set NO_LICENSE_ON_CLIENT again
        // instead of leaving the first result standing.
        lm2.setLicenseState(null, LicenseRequestType.NO_LICENSE_CHANGES, null);
        new File("license").mkdirs();
        // Files named license, pub.key and sym.key exist but hold plain text instead of licence
        // data.
        for (String f : new String[]{"license", "pub.key", "sym.key"}) {
            Files.write(new File("license", f).toPath(), "not a licence".getBytes());
        }
        lm.checkLicense();

        assertEquals(LicenseRequestType.NO_LICENSE_ON_CLIENT, lm2.requestType);
        // An unreadable licence is treated like a missing one: a request is made and no
        // application is loaded or allowed.
        assertTrue(LicenseManager.loadedApps.isEmpty());
        assertFalse(LicenseManager.isAllowedApp("Facturare"));
        // Removes the folder so no later test meets the unreadable files.
        TestSetup.delete("license");
    }
}
