package unnamed;

/** The program's optional modules and services, made once: the company registry, the SMS gateway. */
public class ModuleRegistry {

    private static ModuleRegistry instance;

    /** The company registry (company lookup by CUI). */
    public CompanyDirectory companyDirectory = CompanyDirectory.getInstance();

    /** The SMS gateway, at the setting smsGatewayUrl. */
    public SmsSender smsSender = new SmsSender(ConfigService.getInstance().getValue("smsGatewayUrl", ""));

    public static synchronized ModuleRegistry getInstance() {
        if (instance == null) {
            instance = new ModuleRegistry();
        }
        return instance;
    }
}
