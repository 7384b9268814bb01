package unnamed;

public class AppContext {

    private static AppContext instance;

    private EcrManager ecrManager;

    public static synchronized AppContext getInstance() {
        if (instance == null) {
            instance = new AppContext();
        }
        return instance;
    }

    // The cash registers of conf/ecr.properties, read (and their drivers started) on first use.
    public synchronized EcrManager getEcrManager() {
        if (ecrManager == null) {
            ecrManager = new EcrManager(EcrManager.FILE);
        }
        return ecrManager;
    }
}
