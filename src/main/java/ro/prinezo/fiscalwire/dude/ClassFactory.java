package ro.prinezo.fiscalwire.dude;

import com4j.COM4J;

/** Makes DUDE's COM object (the CoClass CFD_DUDE of Datecs' DUDE server), as com4j's generated factories do. */
public abstract class ClassFactory {

    private ClassFactory() {
    }

    public static ICFD_DUDE createCFD_DUDE() {
        return COM4J.createInstance(ICFD_DUDE.class, "{A5A6DCE0-449A-43FC-B31C-3CE5442B1CCF}");
    }
}
