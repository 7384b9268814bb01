/*
 * Copies settings into public fields when load is called; until then they stay null or false.
 */
package unnamed;

// The installation's settings read at start: company, update address, database monitoring.
public class ConfigLoader {

    private final ConfigService configService;

    public String updateUrl;
    public String dbVersion;
    public boolean monitorDb;
    public String cui;
    public String companyName;
    public String brand;

    public ConfigLoader(ConfigService configService) {
        this.configService = configService;
    }

    public void load() {
        // Missing string settings become empty strings rather than null, and monitorDb is true
        // only for the text "true".
        updateUrl = configService.getValue("updateUrl", "");
        monitorDb = configService.getBoolean("monitorDb");
        cui = configService.getValue("cui", "");
        companyName = configService.getValue("societate", "");
        brand = configService.getValue("brand", "");
        dbVersion = DbVersion.read("version");
    }
}
