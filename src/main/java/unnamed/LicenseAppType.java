package unnamed;

/** The kinds of entries of a licence: the application, and its modules. */
public enum LicenseAppType {
    Licenta_App, Licenta_Module
}
