/*
 * Carrier of a licence request: the install id, system information keyed by SystemInfoFields, the
 * request type, the requested licence and a reseller id. It exposes setters only.
 */
package ro.prinezo.licensing.noarch.v2024;

import java.util.Map;
import java.util.UUID;
import ro.prinezo.licensing.noarch.beans.LicenseBean;

public class LicenseBeacon {

    private UUID installId;
    private Map<SystemInfoFields, String> systemInfo;
    private LicenseRequestType licenseRequestType;
    private LicenseBean licenseRequest;
    /**
     * May stay null; AppConstants.resolveLicenseState yields such a nullable reseller UUID
     * together with a licence.
     */
    private UUID resellerId;

    public void setInstallId(UUID installId) {
        this.installId = installId;
    }

    public void setSystemInfo(Map<SystemInfoFields, String> systemInfo) {
        this.systemInfo = systemInfo;
    }

    public void setLicenseRequestType(LicenseRequestType licenseRequestType) {
        this.licenseRequestType = licenseRequestType;
    }

    public void setLicenseRequest(LicenseBean licenseRequest) {
        this.licenseRequest = licenseRequest;
    }

    public void setResellerId(UUID resellerId) {
        this.resellerId = resellerId;
    }
}
