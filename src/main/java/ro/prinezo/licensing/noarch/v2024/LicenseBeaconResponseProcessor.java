package ro.prinezo.licensing.noarch.v2024;

/** Acts on the licence server's answer; true when a licence was stored. */
public interface LicenseBeaconResponseProcessor {

    boolean processResponse(LicenseBeaconResponse response);
}
