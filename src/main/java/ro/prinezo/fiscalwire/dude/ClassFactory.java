/*
 * Non-instantiable factory whose createCFD_DUDE asks COM4J for the COM object with the given class
 * ID, typed as ICFD_DUDE.
 */
package ro.prinezo.fiscalwire.dude;

import com4j.COM4J;

public abstract class ClassFactory {

    private ClassFactory() {
    }

    public static ICFD_DUDE createCFD_DUDE() {
        return COM4J.createInstance(ICFD_DUDE.class, "{A5A6DCE0-449A-43FC-B31C-3CE5442B1CCF}");
    }
}
