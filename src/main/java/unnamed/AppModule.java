package unnamed;

import java.util.Hashtable;

/** A module loaded at start ("-modules"), as the class <module package><name>.Module. */
public interface AppModule {

    void init(String[] args, Hashtable context) throws ModuleException;
}
