package unnamed;

import static java.nio.file.StandardCopyOption.REPLACE_EXISTING;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Paths;
import org.junit.jupiter.api.Test;
import ro.prinezo.utils.noarch.siruta.SirutaLocalitate;

/** The SIRUTA counties and localities that ship in conf/ are read and found by their codes. */
class SirutaRegistryTest {

    @Test
    void countiesAndLocalitiesAreFoundByTheirCodes() throws Exception {
        // The registry reads these files from conf/ in the working directory, so they are copied
        // there before it is read.
        Files.createDirectories(Paths.get("conf"));
        for (String file : new String[]{"coduri_siruta_judete.json", "coduri_siruta_localitati.json"}) {
            Files.copy(Paths.get("../../conf", file), Paths.get("conf", file), REPLACE_EXISTING);
        }
        SirutaRegistry registry = SirutaRegistry.getInstance();

        // the fallback locality of the contracts import, and its county
        SirutaLocalitate galati = registry.localitiesByCode.get(75105);
        assertEquals("GALATI", galati.getDENLOC());
        assertEquals(17, galati.getJUD());
        assertEquals("GALATI", registry.countiesByCode.get(17).getDENJ());
        // The number of counties in the shipped file.
        assertEquals(42, registry.countiesByCode.size());
    }
}
