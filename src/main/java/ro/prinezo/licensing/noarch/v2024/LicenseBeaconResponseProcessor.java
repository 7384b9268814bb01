package ro.prinezo.licensing.noarch.v2024;

/**
 * Single-method callback that receives a LicenseBeaconResponse and returns a boolean.
 */
public interface LicenseBeaconResponseProcessor {

    boolean processResponse(LicenseBeaconResponse response);
}
