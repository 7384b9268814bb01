package ro.ixsanix.restaurant.modules.testmodule;

import java.util.Hashtable;
import unnamed.AppModule;

/** A module for the start test: it keeps the arguments it was started with. */
public class Module implements AppModule {

    /**
     * Static, so the test can read it after the app made and started the module. Each init
     * overwrites it.
     */
    public static String[] startedWith;

    @Override
    public void init(String[] args, Hashtable context) {
        startedWith = args;
    }
}
