package unnamed;

import java.util.Hashtable;

/**
 * Contract for modules started with command-line args and a shared context table; init may fail
 * with ModuleException.
 */
public interface AppModule {

    void init(String[] args, Hashtable context) throws ModuleException;
}
