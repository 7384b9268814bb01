package ro.prinezo.licensing.noarch.v2024;

/** What the beacon asks of the licence server. */
public enum LicenseRequestType {
    NO_LICENSE_CHANGES, MUST_EXTEND, NO_LICENSE_ON_CLIENT, INVALID_LICENSE, ALTERATION_REQUESTED
}
