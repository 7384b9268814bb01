/*
 * Keys of a license's attribute groups; createLicense fills Licenta_App.
 */
package unnamed;

public enum LicenseAppType {
    Licenta_App, Licenta_Module
}
