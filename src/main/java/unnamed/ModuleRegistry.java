package unnamed;

/** The program's optional modules and services, made once: the company registry. */
public class ModuleRegistry {

    private static ModuleRegistry instance;

    /** The company registry (company lookup by CUI). */
    public CompanyDirectory companyDirectory = CompanyDirectory.getInstance();

    public static synchronized ModuleRegistry getInstance() {
        if (instance == null) {
            instance = new ModuleRegistry();
        }
        return instance;
    }
}
