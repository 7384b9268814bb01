package ro.prinezo.licensing.noarch.v2024;

/**
 * Five kinds of licence request that a LicenseBeacon can carry.
 */
public enum LicenseRequestType {
    NO_LICENSE_CHANGES, MUST_EXTEND, NO_LICENSE_ON_CLIENT, INVALID_LICENSE, ALTERATION_REQUESTED
}
